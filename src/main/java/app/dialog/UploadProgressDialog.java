/*
 * Small centred loading dialog with a white spinner and a hint line under it. The window is not
 * dimmed, and outside touches do not close it. The setters rewrite the hint with a percentage.
 * show makes the spinner visible before the dialog appears, and dismiss hides it before the dialog
 * closes. Both do nothing while the context is an activity that is finishing, except that dismiss
 * still closes the dialog in that case.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.materialprogressview.MaterialProgressView;

import java.util.Locale;

import app.util2.DisplayUtils;

public class UploadProgressDialog extends Dialog {
    public       TextView             hintText;
    public final MaterialProgressView progressView;
    public       Context              context;
    public       View                 contentView;

    public UploadProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog_upload_theme);
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_view, null);
        }
        this.context = context;
        hintText = contentView.findViewById(R.id.loadingHintText);
        progressView = contentView.findViewById(R.id.progress_view);
        // One colour in the scheme, so the spinner stays white.
        progressView.setColorSchemeColors(new int[]{ContextCompat.getColor(this.context, R.color.white)});
        setContentView(contentView);

        Window window = getWindow();
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dp2px(120.0F);
        layoutParams.height = DisplayUtils.dp2px(120.0F);
        // A dim amount of 0 leaves the content behind the dialog fully visible.
        window.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
    }


    public void setProgress(int progress) {
        // %% prints a literal percent sign; for example, progress 45 shows 上传中45%.
        hintText.setText(String.format(Locale.CHINESE, "上传中%d%%", progress));
    }

    public void setHintWithProgress(String hint, int progress) {
        // Hint and number are joined with no space; for example, ("Saving", 30) shows Saving30%.
        hintText.setText(String.format(Locale.CHINESE, "%s%d%%", hint, progress));
    }

    public void setHint(String value) {
        hintText.setText(value);
    }

    @Override
    public void dismiss() {
        // Ignored when not showing. The spinner is hidden before the dialog closes.
        if (context!=null&&isShowing()){
            // When the activity is finishing, the dialog closes without changing the spinner's
            // visibility.
            if (context instanceof Activity&&((Activity) context).isFinishing()){
                super.dismiss();
                return;
            }
            if (progressView!=null){
                progressView.setVisibility(View.INVISIBLE);
            }
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (context!=null&&!isShowing()){
            // An activity that is finishing never gets the dialog shown.
            if (context instanceof Activity&&((Activity) context).isFinishing()){
                return;
            }
            if (progressView!=null){
                progressView.setVisibility(View.VISIBLE);
            }
            super.show();
        }
    }
}
