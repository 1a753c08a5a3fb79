/*
 * Turns the attachment JSON of a custom message into an attachment object, and builds that JSON
 * for sending. The outer object holds an int type and a data object. parse picks the class by type
 * and lets it read data, and packData builds the same outer shape.
 */
package com.callelio.mjpd.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息解析器
 */public class CustomAttachParser implements MsgAttachmentParser {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Errors raised before a class is chosen, such as invalid JSON or a missing type or data
        // key, are printed and leave attachment null, and null is returned.
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            int type = object.getInt(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                // Snap-chat attachments are not CustomAttachment subclasses, so they are returned
                // right after their constructor reads data.
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.account:
                    attachment = new AccountAttachment(data);
                    break;
                case CustomAttachmentType.play:
                    attachment = new PlayAttachment(data);
                    break;
                case CustomAttachmentType.card:
                    attachment = new CardAttachment(data);
                    break;
                // Any other type code, Guess and RTS included, becomes a SystemMessageAttachment
                // built from that code.
                default:
                    attachment = new SystemMessageAttachment(type);
                    break;
            }

            // StickerAttachment and SystemMessageAttachment were built without data, so this is
            // where they receive it; the other classes read the same data a second time.
            attachment.fromJson(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            // A null data leaves out the data key, and parse would then fail on getJSONObject and
            // return null.
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
