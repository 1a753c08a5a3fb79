/*
 * Outcome callback that delivers either a success string or an error string.
 */
package app.ui;

public interface ResponseCallback {
    void onSuccess(String data);
    void onError(String error);
}
