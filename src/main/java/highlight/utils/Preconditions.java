/*
 * Null-check helper that returns its argument or throws NullPointerException with the given
 * message.
 */
package highlight.utils;

public final class Preconditions {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }
}
