/*
 * Pairs one photo's local file path with its object key.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class ReportPhoto implements Serializable {
    public String localPath;
    public String objKey;

    public ReportPhoto() {
    }

    /**
     * Takes objKey first and localPath second. Both are Strings, so swapped arguments compile and
     * land in the wrong fields.
     */
    public ReportPhoto(String objKey, String localPath) {
        this.objKey = objKey;
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getObjKey() {
        return objKey;
    }
}
