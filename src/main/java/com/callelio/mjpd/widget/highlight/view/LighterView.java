package com.callelio.mjpd.widget.highlight.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The guide layer that the highlights are laid out in; it sits in a parent view.
 */
public class LighterView extends FrameLayout {
    public LighterView(Context context) {
        super(context);
    }
}
