package com.callelio.mjpd.bean;

/**
 * Kind of an uploaded file; its type names the first folder of the object key.
 */
public enum UploadFileType {
    ALBUM("album"), APPEAL("appeal"), AUDIO("audio"), AVATAR("avatar"), DETAIL("detail"),
    GODDESS("goddess"), MEET("meet"), REPORT("report"), VIDEO("video");

    private final String type;

    UploadFileType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
