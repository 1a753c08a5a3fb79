/*
 * Holds a max and a progress as plain floats with getters and setters; nothing here keeps progress
 * within max or draws either value.
 */
package com.callelio.mjpd.widget;

import android.widget.LinearLayout;

public class MicStarView extends LinearLayout {
    public float max;
    public float progress;

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    protected MicStarView() {
        super(null);
    }
}
