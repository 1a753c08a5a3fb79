/*
 * Shows a rating on five star ImageViews by setting icon_xing on the last n stars, counted back
 * from star5.
 */
package com.callelio.mjpd.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callelio.mjpd.R;

public class StarViewMicList extends LinearLayout {
    public ImageView star5;
    public ImageView star4;
    public ImageView star3;
    public ImageView star2;
    public ImageView star1;

    /**
     * Only ever sets icon_xing and never resets a star, so lowering the rate leaves earlier stars
     * as they were; rates outside 1 to 5 change nothing. Example: rate 3 enters at case 3 and sets
     * star3, star4 and star5.
     */
    public void setRate(int rate) {
        // intentional fall-through: a higher rate also lights the stars of every lower rate
        switch (rate) {
            case 5:
                star1.setImageResource(R.mipmap.icon_xing);
            case 4:
                star2.setImageResource(R.mipmap.icon_xing);
            case 3:
                star3.setImageResource(R.mipmap.icon_xing);
            case 2:
                star4.setImageResource(R.mipmap.icon_xing);
            case 1:
                star5.setImageResource(R.mipmap.icon_xing);
                break;
        }
    }

    protected StarViewMicList() {
        super(null);
    }
}
