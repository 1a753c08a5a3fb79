package app.db.orm;

public final class ValueHolder {
    public static String value;

    /**
     * Stays null unless value is assigned directly, because setValue stores nothing.
     */
    public static String getValue() {
        return value;
    }

    // No-op: the given value is not stored
    public static void setValue(String newValue) {
    }
}
