package nortatia.status;

/**
 * Kinds of face verification the SDK runs.
 */
public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
