// Stand-in for the chat UI kit's conversation-list entry, under the flat name the tree uses
// (conversation.ConversationItem): one conversation, by its contact (here a notice type number)
// and session kind.
package conversation;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ConversationItem {

    public final int contactId;
    public final SessionTypeEnum sessionType;

    public ConversationItem(int contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }
}
