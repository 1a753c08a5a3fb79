// Stand-in for the messaging SDK's message factory (com.netease.nimlib.sdk.msg.MessageBuilder):
// builds outgoing messages of each kind for one session, stamped with the current time.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageRecord;

import java.io.File;

public class MessageBuilder {

    private static long lastTime;

    /** Current time, kept strictly rising so that messages built in one millisecond keep their order. */
    static synchronized long nextTime() {
        long now = System.currentTimeMillis();
        lastTime = now > lastTime ? now : lastTime + 1;
        return lastTime;
    }

    private static MessageRecord create(String account, SessionTypeEnum type, MsgTypeEnum msgType) {
        MessageRecord message = new MessageRecord(account, type, msgType, nextTime());
        message.fromAccount = MessageStore.getInstance().currentAccount();
        return message;
    }

    public static IMMessage createTextMessage(String account, SessionTypeEnum type, String text) {
        MessageRecord message = create(account, type, MsgTypeEnum.text);
        message.content = text;
        return message;
    }

    public static IMMessage createTipMessage(String account, SessionTypeEnum type) {
        return create(account, type, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String account, SessionTypeEnum type, String content,
                                                MsgAttachment attachment) {
        return createCustomMessage(account, type, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String account, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        MessageRecord message = create(account, type, MsgTypeEnum.custom);
        message.content = content;
        message.attachment = attachment;
        message.setConfig(config);
        return message;
    }

    public static IMMessage createImageMessage(String account, SessionTypeEnum type, File file,
                                               String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        MessageRecord message = create(account, type, MsgTypeEnum.image);
        message.content = displayName;
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createAudioMessage(String account, SessionTypeEnum type, File file,
                                               long duration) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDuration(duration);
        MessageRecord message = create(account, type, MsgTypeEnum.audio);
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createVideoMessage(String account, SessionTypeEnum type, File file,
                                               long duration, int width, int height, String md5) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDuration(duration);
        attachment.setSize(width, height);
        attachment.setMd5(md5);
        MessageRecord message = create(account, type, MsgTypeEnum.video);
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createLocationMessage(String account, SessionTypeEnum type, double latitude,
                                                  double longitude, String address) {
        MessageRecord message = create(account, type, MsgTypeEnum.location);
        message.attachment = new LocationAttachment(latitude, longitude, address);
        return message;
    }

    /** A message that is never sent or kept: only an anchor (session and time) for history queries. */
    public static IMMessage createEmptyMessage(String account, SessionTypeEnum type, long time) {
        return new MessageRecord(account, type, MsgTypeEnum.undef, time);
    }
}
