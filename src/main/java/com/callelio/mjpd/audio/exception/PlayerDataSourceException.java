package com.callelio.mjpd.audio.exception;

/**
 * The player could not take its data source.
 */
public class PlayerDataSourceException extends AppException {
    public PlayerDataSourceException() {
        super("Player data source could not be set");
    }
}
