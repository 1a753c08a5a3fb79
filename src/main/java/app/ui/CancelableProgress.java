/*
 * Receives integer progress updates and can be told to cancel the work.
 */
package app.ui;

/**
 * 可取消的进度控制器
 */
public interface CancelableProgress {
    void onProgress(int progress);

    void cancel();
}
