/*
 * Shows a rating on five star images: setRate(n) gives the last n stars, counted back from star5,
 * the icon_xing image and the rest icon_xinghui.
 */
package com.callelio.mjpd.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callelio.mjpd.R;

public class StarView extends LinearLayout {

    /**
     * The five ImageViews are public and assigned nowhere here, so all must be set before setRate
     * runs or it fails with a NullPointerException.
     */
    public ImageView star5;
    public ImageView star4;
    public ImageView star3;
    public ImageView star2;
    public ImageView star1;

    /**
     * Every branch sets all five images, so any earlier rating is fully overwritten. Example: rate
     * 3 gives icon_xinghui to star1 and star2 and icon_xing to star3, star4 and star5.
     */
    public void setRate(int rate) {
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
            // Rate 5 is the only case where star1 gets icon_xing.
            case 5:
                star1.setImageResource(R.mipmap.icon_xing);
                star2.setImageResource(R.mipmap.icon_xing);
                star3.setImageResource(R.mipmap.icon_xing);
                star4.setImageResource(R.mipmap.icon_xing);
                star5.setImageResource(R.mipmap.icon_xing);
                break;
            // Any rate outside 1 to 5, such as 0, a negative value or 6, shows icon_xinghui on all
            // five stars.
            default:
                star1.setImageResource(R.mipmap.icon_xinghui);
                star2.setImageResource(R.mipmap.icon_xinghui);
                star3.setImageResource(R.mipmap.icon_xinghui);
                star4.setImageResource(R.mipmap.icon_xinghui);
                star5.setImageResource(R.mipmap.icon_xinghui);
                break;
        }
    }

    protected StarView() {
        super(null);
    }

}
