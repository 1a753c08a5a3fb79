/*
 * Extends MainDialog with an OverlayView attached, full size and fully transparent, to the
 * activity's decor view when the dialog is built. The overlay is initialised in onCreate, shown on
 * window attach only if setOverlayEnabled(true) was called before that, and released on detach.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.callelio.mjpd.widget.MainDialog;

public class OverlayMainDialog extends MainDialog {
    public OverlayView overlay;
    public boolean overlayEnabled;
    public OverlayMainDialog(@NonNull Activity activity) {
        super(activity);
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (overlay == null) {
            overlay = new OverlayView(activity);
            overlay.setAlpha(0.0f);
            // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers the whole decor
            // view.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            decorView.addView(overlay, layoutParams);
        }
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(overlay!=null&&overlayEnabled)
        overlay.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(overlay!=null)
        overlay.init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(overlay!=null)
        overlay.release();
    }
}
