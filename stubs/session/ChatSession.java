// Stand-in for the chat UI kit's session container, under the flat name the tree uses
// (session.ChatSession): the chat screen, the account and kind of the session on it, and the
// proxy through which its input panel and plugins send.
package session;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatSession {

    public interface Proxy {
        boolean sendMessage(IMMessage message);
    }

    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final Proxy proxy;

    public ChatSession(Activity activity, String account, SessionTypeEnum sessionType, Proxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
