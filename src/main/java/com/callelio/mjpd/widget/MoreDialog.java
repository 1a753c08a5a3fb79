/*
 * Shows a bottom sheet with three actions: toggling the black state, anonymous report and cancel.
 * The constructor inflates the layout, binds views against it, sets it as content and sizes the
 * window to the screen width with an animation style. The caller records the black row's current
 * state with setBlack as the view's tag. A tap reads that tag back, forwards it to the
 * MoreDialogListener, and then dismisses for every action.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.util2.DisplayUtils;

public class MoreDialog extends Dialog {

    @BindView(R.id.black)
    public TextView mBlack;

    public MoreDialogListener listener;
    public View mView;
    public Activity activity;

    public MoreDialog(@NonNull Activity context, MoreDialogListener listener) {
        super(context, R.style.CommonDialogTheme);

        this.activity = context;
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_personal_detail_more, null);
        }
        this.listener = listener;

        // Binding against the inflated mView before setContentView works because the lookups go
        // through that view, not through the window.
        ButterKnife.bind(this, mView);
        this.setCanceledOnTouchOutside(true);
        setContentView(mView);
        Window window = this.getWindow();
        if (window == null) {
            // Without a window the size, gravity and animation steps are skipped, so the dialog
            // keeps its theme defaults.
            return;
        }

        window.setLayout(DisplayUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
    }

    /**
     * The tag holds the current state, and it must be set before the black row can be tapped,
     * since the click casts the tag to Boolean and unboxes it.
     */
    public void setBlack(boolean isBlack) {
        mBlack.setTag(isBlack);
        mBlack.setText(getContext().getString(isBlack ? R.string.dialog_personal_detail_more_black_del : R.string.dialog_personal_detail_more_black_add));
    }

    @Override
    public void dismiss() {
        // safely dismiss dialog, including while the activity is finishing
        if (activity != null) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        // safely show dialog
        if (activity != null && !activity.isFinishing()) {
            // Repeated calls while the sheet is showing, or calls once the activity is finishing,
            // do nothing.
            if (!isShowing()) {
                super.show();
            }

        }
    }

    @OnClick({R.id.black, R.id.anonymous_report, R.id.cancel})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.black) {
            // Passes the stored current state, not a flipped one; the listener decides what to do
            // with it.
            listener.onBlackToggled((Boolean)v.getTag());
        } else if (id == R.id.anonymous_report) {
            listener.onAnonymousReport();
        } else if (id == R.id.cancel) {
            listener.cancel();
        }
        // Runs after each of the three ids, so every action closes the sheet.
        dismiss();
    }

    public interface MoreDialogListener {
        void onBlackToggled(boolean isCurrentlyBlack);

        void onAnonymousReport();

        void cancel();
    }
}
