package config;

/**
 * Session flags that ApiService sets from the backend's answers and the screens read.
 */
public class AppLogger {
    /** The session is a tourist one (login answer touristStatus 1). */
    public static boolean isTourist;
    /** The user is hidden from others (login answer hidePop 1); publishing a post is refused. */
    public static boolean hidePopup;
    /** The user center reports an active subscription. */
    public static boolean isSubscribed;
    /** WeChat features are on until the global config turns them off for a channel. */
    public static boolean wxSwitch = true;
    /** The store-review mode: the WeChat field shows and is required on the profile editor. */
    public static boolean isReview;
    /** The avatar still waits for review; cleared once a new avatar is saved. */
    public static boolean avatarFlag;
    /** Chat opens at once, before any unlock or verification gate. */
    public static boolean directChat;

    public static boolean isDirectChatEnabled() {
        return directChat;
    }
}
