/*
 * Custom chat attachment of type account holding two strings, content and click, stored in the
 * data object under the keys tipsDesc and linkDesc. The JSON constructor and parseData read them
 * with optString, so a missing key gives an empty string, and packData writes both back.
 */
package com.callelio.mjpd.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：账户
 */
public class AccountAttachment extends CustomAttachment {

    public String content;

    public String click;

    public final String KEY_CONTENT = "tipsDesc";

    public final String KEY_CLICK = "linkDesc";

    public AccountAttachment() {
        super(CustomAttachmentType.account);
    }

    /**
     * CustomAttachParser also calls fromJson on the same data afterwards, so both fields are set
     * twice with the same values.
     */
    public AccountAttachment(JSONObject jsonObject){
        this();
        this.content = jsonObject.optString(KEY_CONTENT);
        this.click = jsonObject.optString(KEY_CLICK);
    }

    public AccountAttachment(String content, String click){
        this();
        this.content = content;
        this.click = click;
    }

    public String getClick() {
        return click;
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_CONTENT, content);
            data.put(KEY_CLICK, click);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        content = data.optString(KEY_CONTENT);
        click = data.optString(KEY_CLICK);
    }
}
