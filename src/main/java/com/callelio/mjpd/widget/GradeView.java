/*
 * Shows a sentiment level and a wealth level as two icons. Each icon is picked from its own array
 * by a 1-based level and hidden when the level is out of range.
 */
package com.callelio.mjpd.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class GradeView extends FrameLayout {
    /**
     * 情感等级图标
     */
    public int[] sentimentIcons;

    /**
     * 财富等级图标
     */
    public int[] wealthIcons;

    public ImageView sentimentView;
    public ImageView wealthView;

    public void setSentimentLevel(int sentimentLevel) {
        // For an array of 5 icons, levels 1 to 5 map to indexes 0 to 4, while 0, negatives and 6
        // or more hide the view.
        if (sentimentLevel <= 0 || sentimentLevel > sentimentIcons.length) {
            sentimentView.setVisibility(GONE);
        } else {
            sentimentView.setVisibility(VISIBLE);
            sentimentView.setImageResource(sentimentIcons[sentimentLevel - 1]);
        }
    }

    public void setWealthLevel(int wealthLevel) {
        if (wealthLevel <= 0 || wealthLevel > wealthIcons.length) {
            wealthView.setVisibility(GONE);
        } else {
            wealthView.setVisibility(VISIBLE);
            wealthView.setImageResource(wealthIcons[wealthLevel - 1]);
        }
    }

    protected GradeView() {
        super(null);
    }
}
