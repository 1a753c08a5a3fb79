package logging;

/**
 * Only verbose logging starts enabled. Debug, error and info start off.
 */
public class AppLogger {

    public static boolean verboseEnabled = true;

    public static boolean debugEnabled = false;

    public static boolean errorEnabled = false;

    public static boolean infoEnabled = false;

    /** While set, the member center's recharge tab can be neither tapped nor swiped to. */
    public static boolean isBlocked;



}
