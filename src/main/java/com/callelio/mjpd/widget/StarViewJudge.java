/*
 * Keeps a float progress next to five star ImageViews; the private setRate stores the rate as
 * progress and then shows the last n stars, counted back from star5, as icon_xing and the others
 * as icon_xinghui.
 */
package com.callelio.mjpd.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callelio.mjpd.R;

public class StarViewJudge extends LinearLayout {
    /**
     * Written by setProgress, or by setRate as a whole number widened to float; getProgress
     * returns whatever was stored last.
     */
    public float progress;
    /**
     * Public and assigned nowhere here; they must be set before setRate touches them.
     */
    public ImageView star5;
    public ImageView star4;
    public ImageView star3;
    public ImageView star2;
    public ImageView star1;

    public float getProgress() {
        return progress;
    }

    /**
     * Stores the value only and changes no star image.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {

    }

    public interface OnSelectListener {
    }

    /**
     * Progress is updated before the switch, so even a rate with no matching case still changes
     * it.
     */
    private void setRate(int rate) {
        setProgress(rate);
        // There is no default branch, so a rate outside 1 to 5 leaves all five images as they
        // were, while StarView sets icon_xinghui on all of them. Example: rate 2 sets icon_xing on
        // star4 and star5.
        switch (rate) {
            case 1:
                star1.setImageResource(R.mipmap.icon_xinghui);
                star2.setImageResource(R.mipmap.icon_xinghui);
                star3.setImageResource(R.mipmap.icon_xinghui);
                star4.setImageResource(R.mipmap.icon_xinghui);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
            case 2:
                star1.setImageResource(R.mipmap.icon_xinghui);
                star2.setImageResource(R.mipmap.icon_xinghui);
                star3.setImageResource(R.mipmap.icon_xinghui);
                star4.setImageResource(R.mipmap.icon_xing);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
            case 3:
                star1.setImageResource(R.mipmap.icon_xinghui);
                star2.setImageResource(R.mipmap.icon_xinghui);
                star3.setImageResource(R.mipmap.icon_xing);
                star4.setImageResource(R.mipmap.icon_xing);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
            case 4:
                star1.setImageResource(R.mipmap.icon_xinghui);
                star2.setImageResource(R.mipmap.icon_xing);
                star3.setImageResource(R.mipmap.icon_xing);
                star4.setImageResource(R.mipmap.icon_xing);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
            case 5:
                star1.setImageResource(R.mipmap.icon_xing);
                star2.setImageResource(R.mipmap.icon_xing);
                star3.setImageResource(R.mipmap.icon_xing);
                star4.setImageResource(R.mipmap.icon_xing);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
        }
    }

    protected StarViewJudge() {
        super(null);
    }

}
