/*
 * Attachment for snap-chat messages that keeps the file fields of the SDK's FileAttachment but
 * uses the custom message format. load reads path, md5, url and size from the data object, and
 * toJson writes them back wrapped with type SnapChat.
 */
package com.callelio.mjpd.message.chat.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONObject;

/**
 *  阅后即焚消息
 */
public class SnapChatAttachment extends FileAttachment {

    public static final String KEY_PATH = "path";

    public static final String KEY_MD5 = "md5";

    public static final String KEY_URL = "url";

    public static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    /**
     * CustomAttachParser builds it this way and returns it without calling fromJson.
     */
    public SnapChatAttachment(JSONObject jsonObject) {
        load(jsonObject);
    }

    @Override
    public void load(JSONObject json) {
        path = json.optString(KEY_PATH);
        md5 = json.optString(KEY_MD5);
        url = json.optString(KEY_URL);
        // A missing size reads as 0.
        size = json.optLong(KEY_SIZE);
    }

    /**
     * 附件的 Json
     */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send) {  // 发送时不带本地路径

                if (!TextUtils.isEmpty(path)) {
                    json.put(KEY_PATH, path);
                }
            }
            // An empty md5 is skipped, so load later reads it as an empty string.
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }
            // url 即使为空也写入
            json.put(KEY_URL, url);
            json.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wrapped the same way as CustomAttachment.toJson, so CustomAttachParser routes it back to
        // this class by its type.
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, json);
    }
}
