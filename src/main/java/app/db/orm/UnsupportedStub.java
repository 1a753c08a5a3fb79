/*
 * Calling unsupported always throws: throw null raises a NullPointerException.
 */
package app.db.orm;

public final class UnsupportedStub {
    public final void unsupported() {
        throw null;
    }
}
