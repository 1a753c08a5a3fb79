/*
 * Dialog offering a photo option, a video option and cancel. The photo row reports 19 to the
 * listener and the video row reports 20, and then the dialog closes. show and dismiss do nothing
 * once the activity is null or finishing, and they skip calls that would not change the showing
 * state, so repeated calls are harmless.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;

import app.util2.DisplayUtils;

public class PhotoVideoPickerDialog extends Dialog {
    public Activity activity;
    public View    contentView;
    public OnTypeSelectedListener listener;

    public PhotoVideoPickerDialog(@NonNull Activity activity, OnTypeSelectedListener listener) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_type, null);
        }
        this.listener = listener;
        // The listener runs before dismiss. If the activity is finishing, dismiss does nothing and
        // the dialog stays.
        contentView.findViewById(R.id.ll_photo).setOnClickListener(v -> {
                    this.listener.onTypeSelected(19);
                    dismiss();
                }
        );
        contentView.findViewById(R.id.ll_video).setOnClickListener(v -> {
                    this.listener.onTypeSelected(20);
                    dismiss();
                }
        );
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        setContentView(contentView);

        Window window = getWindow();
        if (window == null) return;
        // Width is the screen width minus two 42 sp margins; for example, if 42 sp is 126 px on a
        // 1080 px screen, the width is 828 px. -2 is WRAP_CONTENT for the height.
        window.setLayout(DisplayUtils.getScreenWidth() - 2 * DisplayUtils.sp2px(42.0F), -2);
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int mediaType);
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }
        }
    }
}
