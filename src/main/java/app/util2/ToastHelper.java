/*
 * Shows toasts through the toast library at the bottom with an offset, or in the centre. Each
 * public method sets the shared gravity field and then calls showToast, which reads that field.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

public class ToastHelper {


    /**
     * Shared mutable state: it is set by every show method just before showToast reads it.
     */
    public static int gravity = Gravity.BOTTOM;
    public static int yOffset;

    static {
        // Worked out once when the class loads, so the App instance must exist before first use.
        yOffset = DisplayUtils.dp2px(60);
    }

    public static void showToast(Context context, CharSequence text, int offset) {


        // Empty or null text returns before the library's gravity is changed.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Centre placement ignores the offset; any other gravity applies it as the y offset.
        if (gravity == Gravity.CENTER) {
            ToastUtils.setGravity(gravity, 0, 0);
        } else {
            ToastUtils.setGravity(gravity, 0, offset);
        }
        ToastUtils.show(text);

    }


    public static void showBottom(Context context, String text) {
        gravity = Gravity.BOTTOM;

        showToast(context, text, yOffset);
    }

    public static void showResource(Context context, @StringRes int resId) {
        gravity = Gravity.BOTTOM;
        // The resource ID is resolved to text here, then passed through the same empty check in
        // showToast.
        showToast(context, context.getResources().getText(resId), yOffset);

    }

    public static void showAt(Context context, String text, int offset) {
        gravity = Gravity.BOTTOM;
        showToast(context, text, offset);
    }

    public static void showCenter(Context context, String text) {
        gravity = Gravity.CENTER;
        showToast(context, text, yOffset);
    }


}
