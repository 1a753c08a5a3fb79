package app.ui;

/**
 * Reports start, integer progress values, completion, or failure with a code.
 */
public interface ProgressListener {
    void onStart();
    void onProgress(int value);
    void onComplete();
    void onFailure(int code);
}
