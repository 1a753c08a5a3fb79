/*
 * Gallery action that sends each picked file, up to nine per pick, as a custom message carrying a
 * SnapChatAttachment that holds the file's path and size.
 */
package app.chat.actions;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 阅后即焚
 */

public class SnapChatAction extends MediaAction {


    public SnapChatAction() {
        super(R.mipmap.btn_yhjf, R.string.input_panel_snapchat, 9);
    }


    @Override
    public void sendFile(File file) {
        // 构造消息附件，传入一个文件地址
        FileAttachment attachment = new SnapChatAttachment();
        // Only the local path and byte length go into the attachment; File.length returns 0 when
        // the file does not exist.
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());

        // 不保存云端历史，不漫游，不多端同步
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;

        // The fixed text is passed as the message content, together with the attachment and the
        // config.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(),
                                                               getSessionType(), "阅后即焚消息",
                                                               attachment,
                                                               config);

        //离线推送内容
        message.setPushContent("给你发了一条消息");

        // 发送
        sendMessage(message);
    }
}
