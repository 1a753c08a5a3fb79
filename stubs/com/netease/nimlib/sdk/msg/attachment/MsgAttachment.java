// Stand-in for the messaging SDK's attachment contract (com.netease.nimlib.sdk.msg.attachment.MsgAttachment):
// an attachment turns itself into the JSON that is sent (send true) or stored locally (send false).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
