package global;

/**
 * Process-wide header values of the tracking calls: the current tracking id.
 */
public final class Header {
    public static final Header INSTANCE = new Header();

    public volatile String tid;

    public static Header get() {
        return INSTANCE;
    }

    public String getTid() {
        return tid;
    }
}
