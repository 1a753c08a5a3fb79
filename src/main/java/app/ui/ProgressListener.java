package app.ui;

/**
 * Reports a face-verification request, integer progress values, completion, or failure with a code.
 */
public interface ProgressListener {
    void startFaceAuthentication();
    void onProgress(int value);
    void onComplete();
    void onFailure(int code);
}
