// Stand-in for the messaging SDK's file attachment (com.netease.nimlib.sdk.msg.attachment.FileAttachment):
// a local path, its md5, a remote url and a size, written to and read from JSON.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The file's name without its extension: the md5 when known, else the local file's name. */
    public String getFileName() {
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        String name = TextUtils.isEmpty(path) ? "" : new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension of the local path, or "" without one. */
    public String getExtension() {
        String name = TextUtils.isEmpty(path) ? "" : new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    protected void load(JSONObject json) {
        path = json.optString("path");
        md5 = json.optString("md5");
        url = json.optString("url");
        size = json.optLong("size");
    }

    protected void save(JSONObject json, boolean send) throws JSONException {
        if (!send && !TextUtils.isEmpty(path)) {
            json.put("path", path);
        }
        json.put("md5", md5);
        json.put("url", url);
        json.put("size", size);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            save(json, send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
