/*
 * Gates clicks in order: while the static banned flag is set, a dialog shows bannedMessage
 * instead; otherwise ClickThrottle drops repeats of the same view id within 1000 ms; only then
 * does onSafeClick run.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.callelio.mjpd.widget.MainDialog;

public abstract class GuardedClickListener implements View.OnClickListener {
    public static boolean banned = false;
    public static String bannedMessage = "该用户已被封禁";
    public MainDialog dialog;
    public Activity activity;

    public GuardedClickListener(Activity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        if (banned) {
            showMessage(bannedMessage);
            return;
        }
        if (ClickThrottle.shouldThrottle(v.getId()))
            return;
        onSafeClick(v);
    }

    public final void showMessage(String message) {
        if (activity.isFinishing()) return;
        // The dialog is built and titled only on first use, so later calls reuse the first
        // message's title; if the dialog is already visible, it is not shown again.
        if (dialog == null) {
            dialog = new MainDialog(activity);
            dialog.showTitle(message);
        }
        if (dialog.isShowing()) return;
        dialog.show();
    }

    public abstract void onSafeClick(View v);
}
