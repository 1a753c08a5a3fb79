package com.callelio.mjpd.audio.exception;

/**
 * A failure of audio playing or recording, handed to the player's listener.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
