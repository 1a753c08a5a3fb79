// Stand-in for the chat UI kit's image measures (ImageUtil).
package com.netease.nim.uikit.emoji;

import android.graphics.BitmapFactory;

import com.netease.nim.uikit.NimUIKitImpl;

public class ImageUtil {

    /**
     * Width and height of an image (a drawable resource id or a file path) scaled so that its
     * longer side is maxLength; an image that can't be measured counts as square.
     */
    public static int[] getBoundWithLength(int maxLength, Object imageObject, boolean resizeToDefault) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imageObject instanceof Integer && NimUIKitImpl.getContext() != null) {
            BitmapFactory.decodeResource(NimUIKitImpl.getContext().getResources(), (Integer) imageObject, options);
        } else if (imageObject instanceof String) {
            BitmapFactory.decodeFile((String) imageObject, options);
        }
        int width = options.outWidth > 0 ? options.outWidth : maxLength;
        int height = options.outHeight > 0 ? options.outHeight : maxLength;
        if (width >= height) {
            return new int[]{maxLength, (int) ((long) maxLength * height / width)};
        }
        return new int[]{(int) ((long) maxLength * width / height), maxLength};
    }
}
