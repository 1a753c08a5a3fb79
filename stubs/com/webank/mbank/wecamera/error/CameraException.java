package com.webank.mbank.wecamera.error;

/**
 * Stand-in for the face SDK camera library's error: what went wrong while opening or using the camera.
 */
public class CameraException extends RuntimeException {
    public CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
