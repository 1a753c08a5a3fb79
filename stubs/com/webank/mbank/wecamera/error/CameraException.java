package com.webank.mbank.wecamera.error;

/**
 * Stands in for the face SDK camera library's (WeCamera) camera error, which app.error passes to
 * its listener.
 */
public class CameraException extends Exception {
}
