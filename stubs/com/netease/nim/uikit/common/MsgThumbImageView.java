// Stand-in for the chat UI kit's message thumbnail view (MsgThumbImageView): shows an image
// resource on the given background shape.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAsResource(int resId, int maskId) {
        setBackgroundResource(maskId);
        setImageResource(resId);
    }
}
