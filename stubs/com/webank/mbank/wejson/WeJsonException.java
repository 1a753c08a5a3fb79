package com.webank.mbank.wejson;

/**
 * Stand-in for the face SDK's JSON library error: the text could not be read as the wanted type.
 */
public class WeJsonException extends java.io.IOException {
    public WeJsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
