package nortatia.verify;

/**
 * Process-wide settings of the face verification: video upload and 720p capture.
 */
public final class AppConfig {
    public static final AppConfig CONFIG = new AppConfig();

    public boolean videoUpload;
    public boolean hd;

    public static AppConfig getConfig() {
        return CONFIG;
    }

    public void setVideoUpload(boolean videoUpload) {
        this.videoUpload = videoUpload;
    }

    public void enable720p() {
        hd = true;
    }

    public boolean prefersHd() {
        return hd;
    }
}
