/*
 * An empty RelativeLayout subclass. Its two listener interfaces have no methods, its setters store
 * nothing, and its only constructor is protected and passes a null context.
 */
package com.callelio.mjpd.widget;

import android.widget.RelativeLayout;

public class LikeView extends RelativeLayout {
    public interface OnLikeListener {

    }

    public interface OnPlayPauseListener {

    }

    public void setOnLikeListener(LikeView.OnLikeListener listener) {

    }

    public void setOnPlayPauseListener(LikeView.OnPlayPauseListener listener) {

    }

    protected LikeView() {
        super(null);
    }
}
