package audio;

/**
 * A voice clip the chat's audio helper plays: its file and its length in milliseconds.
 */
public class Base64Utils {

    public final String path;
    public final long duration;

    public Base64Utils(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
