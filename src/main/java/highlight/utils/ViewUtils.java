/*
 * Positions a highlight over an anchor view by reading the anchor's screen bounds, converting them
 * into the highlight's parent content coordinates, storing them on the layout params and reporting
 * an expanded rectangle to any callback. layoutHighlight relies on getScreenRect, which uses
 * measured size, so the anchor must be measured first. isViewAttached is a separate
 * window-attachment check.
 */
package highlight.utils;

import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.callelio.mjpd.widget.highlight.view.LighterView;

import highlight.HighlightCallback;
import view.layout.LayoutParams;

public class ViewUtils {

    /**
     * Returns silently if highlight, params or anchor is null, or if the anchor's rect is empty.
     */
    public static void layoutHighlight(LighterView highlight, LayoutParams lightingType) {
        if (highlight != null) {
            if (lightingType != null) {
                if (lightingType.getAnchorView() != null) {
                    RectF rect = getScreenRect(lightingType.getAnchorView());
                    if (rect != null && !rect.isEmpty()) {
                        View parent = (View) highlight.getParent();
                        int[] parentLoc = new int[2];
                        // Example: anchor at screen (300,500), parent at (0,200) with padding left
                        // 16 and top 8 gives a rect starting at (284,292).
                        parent.getLocationOnScreen(parentLoc);
                        rect.left -= parentLoc[0];
                        rect.right -= parentLoc[0];
                        rect.top -= parentLoc[1];
                        rect.bottom -= parentLoc[1];
                        // Subtracting padding as well puts the rect in the parent's content area
                        // rather than its outer bounds.
                        rect.left    -= parent.getPaddingLeft();
                        rect.right  -= parent.getPaddingLeft();
                        rect.top     -= parent.getPaddingTop();
                        rect.bottom -= parent.getPaddingTop();
                        lightingType.setRect(rect);

                        HighlightCallback listener = lightingType.getListener();
                        if (listener != null) {
                            // The callback gets the rect grown by getWeight on left and right and
                            // by getScale on top and bottom, while the stored rect stays
                            // unexpanded.
                            listener.onLayout(new RectF(
                                    rect.left - lightingType.getWeight(),
                                    rect.top - lightingType.getScale(),
                                    rect.right + lightingType.getWeight(),
                                    rect.bottom + lightingType.getScale()
                            ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Before KitKat isAttachedToWindow is unavailable, so a non-null window token is checked
     * instead.
     */
    public static boolean isViewAttached(View v) {
        if (v == null) {
            return false;
        }

        // getWindowToken returns null if there is no window attached.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? v.isAttachedToWindow()
                : v.getWindowToken() != null;
    }

    public static RectF getScreenRect(View referParent) {
        if (referParent == null) {
            Log.e("ViewUtils", "Please pass non-null referParent and child.");
            // Null input yields an empty rect rather than null, which layoutHighlight treats as
            // nothing to lay out.
            return new RectF();
        }

        RectF rectF = new RectF();

        int[] location = new int[2];
        referParent.getLocationOnScreen(location);
        rectF.left = location[0];
        rectF.top = location[1];
        // Measured size is zero before the first measure pass, which leaves the rect empty.
        rectF.right = rectF.left + referParent.getMeasuredWidth();
        rectF.bottom = rectF.top + referParent.getMeasuredHeight();

        return rectF;
    }
}
