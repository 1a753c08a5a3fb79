/*
 * Dialog showing the task layout at a fixed 280 dp width, with a cancel button that closes it.
 * show and dismiss do nothing when the activity is null, finishing or destroyed, or when the
 * dialog is already in the requested state.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.callelio.mjpd.R;

import app.util2.DisplayUtils;

public class TaskDialog extends Dialog {
    public Activity activity;

    public TaskDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_task, null);
        setContentView(contentView);
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is changed; the height keeps whatever the theme and window attributes
        // give it.
        layoutParams.width = DisplayUtils.dp2px(280.0F);
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // Checking isDestroyed as well avoids touching the window of an activity that is already
        // gone.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (!isShowing()) {
                super.show();
            }
        }

    }
}
