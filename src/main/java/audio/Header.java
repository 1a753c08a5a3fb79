package audio;

/**
 * Callbacks of the chat's audio helper while it plays a voice clip.
 */
public final class Header {

    public interface PlayListener {
        void onProgress(Base64Utils file, long millisecond);

        void onStart(Base64Utils file);

        void onComplete(Base64Utils file);
    }
}
