/*
 * Base class for the app's own attachment types: it keeps the type code and produces the
 * CustomAttachParser format, where toJson wraps packData's object together with the type. fromJson
 * passes only non-null objects to parseData.
 */
package com.callelio.mjpd.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {
    public static final String KEY_TYPE = "type";

    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public abstract JSONObject packData();

    public abstract void parseData(JSONObject data);

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            parseData(jsonObject);
        }
    }
}
