// Stand-in for the messaging SDK's custom-attachment parser hook
// (com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser): turns a custom message's JSON back
// into an attachment; registered with MsgService.registerCustomAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String json);
}
