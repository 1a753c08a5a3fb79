package app.chat.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import session.ChatSession;

/**
 * One entry of the input panel's actions pager: its icon and title, the chat session it sends
 * into, and its place in the panel's plugin list. The place is packed into the request codes it
 * starts activities with (bits 8-15 hold index + 1), so InputPanel.onActivityResult can hand the
 * result back to the plugin that asked for it.
 */
public abstract class InputPlugin {

    public final int iconResId;
    public final int titleId;
    public int index;
    public ChatSession session;

    public InputPlugin(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIcon() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSession(ChatSession session) {
        this.session = session;
    }

    public Activity getActivity() {
        return session.activity;
    }

    public String getAccount() {
        return session.account;
    }

    public SessionTypeEnum getSessionType() {
        return session.sessionType;
    }

    public void sendMessage(IMMessage message) {
        session.proxy.sendMessage(message);
    }

    /**
     * The plugin's request code for a base code in 0..255.
     */
    public int getRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onClick();
}
