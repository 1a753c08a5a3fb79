/*
 * Gives empty onStart and onFinish hooks so subclasses needn't override them.
 */
package app.http;

public abstract class BaseCallback<T> implements Callback.ResultListener<T> {
    @Override
    public void onFinish() {

    }

    @Override
    public void onStart(Callback callback) {
    }
}
