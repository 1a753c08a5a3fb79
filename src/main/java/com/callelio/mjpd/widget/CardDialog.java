/*
 * A centred dialog that shows one of five card images and two buttons: the negative one closes it,
 * and the positive one runs whatever listener the caller set.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.callelio.mjpd.R;

/**
 * Shows a received card (1 to 5) and lets the user take it; the confirm tap goes to the listener
 * set by the caller.
 */
public class CardDialog extends Dialog {

    public final ImageView ivIcon;
    public final View tvPositive;
    /**
     * The last value passed to setPosition, including values outside 1 to 5.
     */
    public int position;

    public CardDialog(Context context) {
        super(context, R.style.dialog_center);
        setContentView(R.layout.dialog_card);
        ivIcon = findViewById(R.id.iv_icon);
        tvPositive = findViewById(R.id.tv_positive);
        findViewById(R.id.tv_negative).setOnClickListener(v -> dismiss());
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself on confirm, so the listener must close it if that is
        // wanted.
        tvPositive.setOnClickListener(listener);
    }

    public void setPosition(int position) {
        this.position = position;
        // Card one is the default, so 1 and any value outside 2 to 5, such as 0 or 7, show it.
        int iconId = R.mipmap.icon_card_one;
        switch (position) {
            case 2:
                iconId = R.mipmap.icon_card_two;
                break;
            case 3:
                iconId = R.mipmap.icon_card_three;
                break;
            case 4:
                iconId = R.mipmap.icon_card_four;
                break;
            case 5:
                iconId = R.mipmap.icon_card_five;
                break;
        }
        ivIcon.setImageResource(iconId);
    }
}
