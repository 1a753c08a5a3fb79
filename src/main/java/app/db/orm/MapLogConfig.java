/*
 * Static logging switches and tag strings, none of them final, so any code can change them at
 * runtime; debug output is on by default and verbose output is off.
 */
package app.db.orm;

public final class MapLogConfig {
    public static boolean debugEnabled = true;
    public static String functionResTag = "[map][function][res]";
    public static String functionOtherTag = "[map][function][other]";
    public static String lifecycleTag = "[map][lifecycle]";
    public static boolean verbose = false;
    public static String overlayTag = "[map][overlay]";
    public static String networkTag = "[map][network]";
}
