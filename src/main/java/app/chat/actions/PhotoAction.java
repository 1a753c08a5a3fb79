/*
 * Gallery action that sends each picked file, up to nine per pick, as an ordinary image message to
 * the current session, named after the file and carrying a fixed offline push text.
 */
package app.chat.actions;

import com.callelio.mjpd.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 图片
 */

public class PhotoAction extends MediaAction {


    public PhotoAction() {
        super(R.mipmap.btn_tupian, R.string.input_panel_photo, 9);
    }

    @Override
    public void sendFile(File file) {
        // 第四个参数为文件显示名
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file,
                                                              file.getName());

        //离线推送内容
        message.setPushContent("给你发了一条消息");
        sendMessage(message);
    }


}
