/*
 * Routes camera errors to a single static callback; the last listener set receives each error, and
 * with none set the stack trace is printed.
 */
package app.error;

import com.webank.mbank.wecamera.error.CameraException;

/**
 * 错误消息分发
 */
public class ErrorDispatcher {

    public static ErrorCallback listener;

    public static void setErrorCallback(ErrorCallback listener) {
        ErrorDispatcher.listener = listener;
    }

    /**
     * 错误消息分发
     */
    public static void dispatchError(CameraException camera) {
        if (listener != null) {
            listener.onError(camera);
        } else {
            if (camera != null) camera.printStackTrace();
        }
    }

}
