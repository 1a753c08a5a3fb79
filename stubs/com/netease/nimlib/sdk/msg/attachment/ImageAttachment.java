// Stand-in for the messaging SDK's image attachment (com.netease.nimlib.sdk.msg.attachment.ImageAttachment).
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {

    protected String thumbPath;

    /** Set once the thumbnail is on the device (MsgService.downloadAttachment with thumb true). */
    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
