package com.callelio.mjpd.exception;

import com.callelio.mjpd.bean.ResultArray;
import com.callelio.mjpd.bean.ResultObject;

/**
 * A failed backend call: the response's non-zero ret and its msg, or one of the local codes that
 * NetworkErrorHandler gives to transport failures.
 */
public class ForestException extends RuntimeException {
    private final int errorCode;

    public ForestException(ResultObject result) {
        this(result.getRet(), result.getMsg());
    }

    public ForestException(ResultArray result) {
        this(result.getRet(), result.getMsg());
    }

    public ForestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ForestException(int errorCode) {
        this(errorCode, null);
    }

    public ForestException(String message) {
        this(0, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
