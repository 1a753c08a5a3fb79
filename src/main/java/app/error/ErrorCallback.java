package app.error;

import com.webank.mbank.wecamera.error.CameraException;

public interface ErrorCallback {
    /**
     * 错误监听
     *
     * @param e 错误
     */
    void onError(CameraException e);
}
