package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The dimming layer OverlayMainDialog puts over the activity: init gives it its shade, show fades
 * it in, release fades it out again when the dialog goes.
 */
public class OverlayView extends View {
    private static final long FADE_MILLIS = 200L;

    public OverlayView(Context context) {
        super(context);
    }

    public void init() {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
    }

    public void show() {
        animate().cancel();
        animate().alpha(1f).setDuration(FADE_MILLIS).start();
    }

    public void release() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MILLIS).start();
    }
}
