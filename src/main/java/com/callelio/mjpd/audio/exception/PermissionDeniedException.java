package com.callelio.mjpd.audio.exception;

/**
 * The audio source could not be opened for want of a permission.
 */
public class PermissionDeniedException extends AppException {
    public PermissionDeniedException() {
        super("Permission denied");
    }
}
