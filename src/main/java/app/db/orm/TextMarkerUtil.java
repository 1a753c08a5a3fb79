/*
 * Turns TextOptions into MarkerOptions whose icon is a bitmap of the text, and sets the marker's
 * anchor from the text's alignment flags. The Paint and Rect are static and reused by every call,
 * so calls share and overwrite their state.
 */
package app.db.orm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;

public final class TextMarkerUtil {
    public static Paint textPaint = new Paint();
    /**
     * Holds the bounds of the last measured text. When the text is null, the previous call's
     * bounds stay here and set the bitmap width.
     */
    public static Rect rect = new Rect();

    public static BitmapDescriptor createTextIcon(TextOptions tp) {
        if (tp == null)
            return null;

        textPaint.setTypeface(tp.getTypeface());
        textPaint.setSubpixelText(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(tp.getFontSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(tp.getFontColor());
        Paint.FontMetrics fontmetrics = textPaint.getFontMetrics();
        int height = (int) (fontmetrics.descent - fontmetrics.ascent);
        // The baseline y that centers the glyphs vertically. Example: with ascent -20, descent 5,
        // top -22 and bottom 6, height is 25 and x = (25 - 6 + 22) / 2 = 20.
        int x = (int) ((height - fontmetrics.bottom - fontmetrics.top) / 2);
        if (tp.getText() != null) {
            textPaint.getTextBounds(tp.getText(), 0, tp.getText().length(), rect);
        }
        // Six extra pixels give a three-pixel margin on each side, which is why the center-aligned
        // text is drawn at centerX + 3.
        Bitmap bm = Bitmap.createBitmap(rect.width() + 6, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(tp.getBackgroundColor());
        if (tp.getText() != null) {
            canvas.drawText(tp.getText(), rect.centerX() + 3, x, textPaint);
        }
        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(bm);
        return fromBitmap;
    }

    public static MarkerOptions toMarkerOptions(TextOptions tp) {
        if (tp == null)
            return null;

        MarkerOptions mk = new MarkerOptions();
        mk.position(tp.getPosition());
        mk.visible(tp.isVisible());
        mk.zIndex(tp.getZIndex());
        mk.rotateAngle(tp.getRotate());
        mk.icon(createTextIcon(tp));
        // x uses the flags 1 and 2 and y uses 8 and 16; any other value centers the anchor.
        mk.anchor(getAnchorFactor(tp.getAlignX(), true), getAnchorFactor(tp.getAlignY(), false));
        return mk;
    }

    // Maps an alignment flag to an anchor: 0 for the start edge, 1 for the end edge, 0.5 otherwise
    public static float getAnchorFactor(int position, boolean isX) {
        // Values that match no case, including combined flags such as 3, fall through to the 0.5
        // center.
        if (isX) {
            switch (position) {
                case 1:
                    return 0;
                case 2:
                    return 1;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 8:
                    return 0;
                case 16:
                    return 1;
                default:
                    break;
            }
        }
        return 0.5f;
    }
}
