/*
 * Blurs a bitmap by first scaling it down, then running the RenderScript intrinsic blur on the
 * scaled copy. The RenderScript context and blur script sit in static fields. Each call creates
 * them when they are null and tears them down before returning.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** 毛玻璃效果工具类 */
public final class BlurUtils {

    public static RenderScript renderScript;
    public static ScriptIntrinsicBlur blurScript;

    /** 对位图进行毛玻璃处理 */
    public static Bitmap blurBitmap(Context context, Bitmap source, int blurRadius, float downscaleFactor) {
        // The blur runs on, and returns, this scaled copy rather than the source. For example, a
        // 1080x1920 bitmap with factor 0.25 becomes 270x480.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round((float)source.getWidth() * downscaleFactor), Math.round((float)source.getHeight() * downscaleFactor), true);
        if (renderScript == null) {
            renderScript = RenderScript.create(context.getApplicationContext());
        }

        Allocation input = Allocation.createFromBitmap(renderScript, scaled);
        // The output allocation takes the input's type, so it matches the scaled bitmap's size and
        // format and can be copied back into it.
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        if (blurScript == null) {
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }

        blurScript.setInput(input);
        blurScript.setRadius((float)blurRadius);
        // forEach writes the blurred pixels into output; copyTo then overwrites the scaled bitmap
        // in place.
        blurScript.forEach(output);
        output.copyTo(scaled);
        renderScript.destroy();
        // 已销毁的上下文不能再用，下次调用重新创建
        renderScript = null;
        blurScript = null;

        return scaled;
    }
}
