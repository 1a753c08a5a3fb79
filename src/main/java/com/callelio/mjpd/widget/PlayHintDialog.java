/*
 * Abstract dialog that declares three bound text views and a cancel icon, and leaves the cancel
 * icon's click to subclasses through onClick.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.R;

public abstract class PlayHintDialog extends Dialog {
    @BindView(R.id.tv_one)
    public TextView mTvOne;
    @BindView(R.id.tv_two)
    public TextView mTvTwo;
    @BindView(R.id.tv_three)
    public TextView mTvThree;

    /**
     * The binding calls this with no arguments for each cancel icon click, so each subclass
     * decides what cancel does.
     */
    @OnClick(R.id.iv_cancel)
    public abstract void onClick();

    protected PlayHintDialog(Context context) {
        super(context);
    }
}
