/*
 * Builds a centred 120 dp square loading dialog from the dialog_loading layout, with no dimming
 * behind it. setHint fills the hint line. showMessage sets the hint and then shows the dialog,
 * unless the context is an activity that is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;

import app.util2.DisplayUtils;

/**
 * Centred busy indicator with a hint line under the spinner. showMessage sets the hint and shows
 * the dialog; an empty hint hides the line.
 */
public class LoadingDialog extends Dialog {
    public final Context context;
    public final View contentView;
    public final TextView hintText;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog_upload_theme);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        hintText = contentView.findViewById(R.id.loadingHintText);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window, the centring, sizing and dim steps are skipped, but the dialog can
        // still be shown.
        if (window == null) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dp2px(120.0F);
        layoutParams.height = DisplayUtils.dp2px(120.0F);
        window.setAttributes(layoutParams);
        window.setDimAmount(0.0f);
    }

    public void setHint(String hint) {
        hintText.setText(hint);
        hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    public void showMessage(String message) {
        setHint(message);
        // The hint is updated before this check, so the text changes even when the dialog is not
        // shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Repeated calls while the dialog is visible only change the hint and never call show
        // again.
        if (!isShowing()) {
            show();
        }
    }
}
