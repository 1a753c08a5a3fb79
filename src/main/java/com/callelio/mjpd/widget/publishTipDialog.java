/*
 * Declares a dialog whose title, two content lines and cancel text views are filled in by
 * publishTipDialog_ViewBinding. The class itself sets no content or behavior.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class publishTipDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content_one)
    public TextView tvContentOne;
    @BindView(R.id.tv_content_two)
    public TextView tvContentTwo;
    @BindView(R.id.cancel)
    public TextView cancel;

    protected publishTipDialog() {
        super(null);
    }

}
