/*
 * Holds one mutable string that only setValue writes and getValue reads; the other setters store
 * nothing.
 */
package app.db.orm;

public final class NameHolder {
    public String value;

    public final String getValue() {
        return value;
    }

    public final void setLabel(String s) {
    }

    public final void setValue(String s) {
        value = s;
    }

    public final void setHint(String s) {
    }

    public final void setSummary(String s) {
    }
}
