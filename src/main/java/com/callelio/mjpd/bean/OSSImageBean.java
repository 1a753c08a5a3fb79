/*
 * Plain mutable holder of five string values describing one image, with public fields, matching
 * getters and setters and no validation. Nothing is initialised, so any value is null until it is
 * set.
 */
package com.callelio.mjpd.bean;

/**
 * Fields and accessors are interchangeable, since the fields are public.
 */
public class OSSImageBean {
    public String blurId;
    public String originId;
    public String path;
    public String thumbnailId;
    public String url;

    public String getBlurId() {
        return blurId;
    }

    public String getOriginId() {
        return originId;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public String getUrl() {
        return url;
    }

    public void setBlurId(String blurId) {
        this.blurId = blurId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
