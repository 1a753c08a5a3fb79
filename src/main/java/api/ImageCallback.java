package api;

import com.callelio.mjpd.bean.OSSImageBean;

import java.util.List;

/**
 * Reports a list of OSS image beans with a type, or an error type.
 */
public interface ImageCallback {
    void onSuccess(List<OSSImageBean> filePath, int type);
    void onFailure(int errorType);
}
