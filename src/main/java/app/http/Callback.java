/*
 * Declares the listener contract for request outcomes: Listener reports start, success with a
 * typed value, failure with an ErrorType, a code, a message and an IOException, and finish;
 * ResultListener restates the same four methods unchanged.
 */
package app.http;

import java.io.IOException;

public interface Callback {

    enum ErrorType {
        NETWORK(2), HTTP(-1), SERVER(0), LOCAL(1);

        ErrorType(int code) {
        }
    }

    interface Listener<T> {
        void onFailed(Callback callback, ErrorType ability, int code, String message, IOException exception);

        void onSuccess(Callback callback, T message);

        void onStart(Callback callback);

        void onFinish();
    }

    interface ResultListener<T extends Object> extends Listener<T> {
        @Override
        void onFailed(Callback callback, ErrorType ability, int code, String message, IOException exception);

        @Override
        void onSuccess(Callback callback, T message);

        @Override
        void onStart(Callback callback);

        @Override
        void onFinish();
    }
}
