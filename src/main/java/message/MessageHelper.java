/*
 * These are static lookup tables for system notifications and chat messages. getNotificationTypes
 * lists the custom notification codes as P2P conversation entries. getNotificationTitle and
 * getNotificationIcon turn one such code into the text and the mipmap resource shown for it, and
 * each switch falls back to one default. isSupportedMessage is a separate filter on a message type
 * and its attachment. The class keeps no fields, so calls share no state.
 */
package message;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.attachment.AccountAttachment;
import com.callelio.mjpd.message.chat.attachment.CardAttachment;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.message.chat.attachment.StickerAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import conversation.ConversationItem;

public class MessageHelper {

    /**
     * Builds a new list on each call. It holds codes 101 to 112, except 104, and every entry is
     * P2P.
     */
    public static List<ConversationItem> getNotificationTypes() {
        List<ConversationItem> notificationTypes = new ArrayList<>();
        // ~ 自定义系统通知
        {
            // Entries are added in ascending code order and the returned list keeps that order, so
            // callers see 101 first and 112 last.
            notificationTypes.add(new ConversationItem(101,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(102,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(103,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(105,SessionTypeEnum.P2P));
            // Code 106 has no case in getNotificationTitle or getNotificationIcon, so it gets the
            // default title and icon.
            notificationTypes.add(new ConversationItem(106,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(107,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(108,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(109,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(110,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(111,SessionTypeEnum.P2P));
            notificationTypes.add(new ConversationItem(112,SessionTypeEnum.P2P));
        }
        // The caller owns the returned list, so changing it does not change what later calls
        // return.
        return notificationTypes;
    }

    /**
     * Only text, image, audio, tip, video, location and custom messages pass. A custom message
     * passes only if its attachment is one of the five listed classes. A null attachment on a
     * custom message returns false.
     */
    public static boolean isSupportedMessage(MsgTypeEnum msgType, MsgAttachment attachment) {
        // Any MsgTypeEnum value outside these seven skips the block and returns false, whatever
        // the attachment is.
        if (msgType == MsgTypeEnum.text || msgType == MsgTypeEnum.image || msgType == MsgTypeEnum.audio
                || msgType == MsgTypeEnum.tip || msgType == MsgTypeEnum.video
                || msgType == MsgTypeEnum.location || msgType == MsgTypeEnum.custom) {
            if(msgType == MsgTypeEnum.custom){
                // instanceof also accepts subclasses of the five classes. A custom message with
                // any other attachment class leaves this block and reaches the final false.
                if(attachment instanceof SnapChatAttachment ||
                        attachment instanceof StickerAttachment ||
                        attachment instanceof AccountAttachment ||
                        attachment instanceof PlayAttachment ||
                        attachment instanceof CardAttachment){
                    return true;
                }
            }else{
                // Non-custom types pass without the attachment being read, so a null attachment is
                // accepted here.
                return true;
            }
        }
        return false;
    }

    /**
     * Any code without a case, such as 104 or 106, gets the default title. Keep these codes in
     * step with getNotificationTypes and getNotificationIcon.
     */
    public static String getNotificationTitle(int notificationType) {
        String title;
        // As an example, 109 matches its case and returns the comment title, while 120 or -1 match
        // no case and reach default.
        switch (notificationType) {
            case 101: {
                // Titles are Chinese string literals rather than resources, so they stay the same
                // whatever the device locale.
                title = "收益提醒";
                break;
            }

            case 102: {
                title = "查看申请";
                break;
            }

            case 103: {
                title = "约会电台";
                break;
            }

            case 105: {
                title = "评价通知";
                break;
            }

            case 107: {
                title = "社交账号";
                break;
            }

            case 108: {
                title = "点赞";
                break;
            }

            case 109: {
                title = "评论";
                break;
            }

            case 110: {
                title = "报名";
                break;
            }

            case 111: {
                title = "查看喜欢";
                break;
            }

            case 112: {
                title = "视频";
                break;
            }

            // No break is needed here because default is the last branch.
            default: {
                title = "系统消息";
            }

        }
        return title;
    }

    /**
     * Uses the same codes as getNotificationTitle. Unknown codes fall back to the default icon.
     */
    public static int getNotificationIcon(int notificationType) {
        int icon;
        // This returns an R.mipmap id rather than a drawable. For example, 110 yields
        // R.mipmap.icon_ckbm, and the caller loads the image from that id.
        switch (notificationType) {
            case 101: {
                icon = R.mipmap.icon_income;
                break;
            }

            case 102: {
                icon = R.mipmap.icon_sqck;
                break;
            }

            case 103: {
                icon = R.mipmap.icon_broadcast;
                break;
            }

            case 105: {
                icon = R.mipmap.icon_pjtz;
                break;
            }

            case 107: {
                icon = R.mipmap.icon_sjzh;
                break;
            }

            case 108: {
                icon = R.mipmap.icon_ckdz;
                break;
            }

            case 109: {
                icon = R.mipmap.icon_ckpl;
                break;
            }

            case 110: {
                icon = R.mipmap.icon_ckbm;
                break;
            }

            case 111: {
                icon = R.mipmap.icon_like;
                break;
            }

            case 112: {
                icon = R.mipmap.icon_video;
                break;
            }

            default: {
                // This fallback icon pairs with the default title, so an unlisted code shows both
                // together.
                icon = R.mipmap.icon_cssl;
            }

        }
        // icon is assigned on every branch, including default, so it is always set before the
        // return.
        return icon;
    }
}
