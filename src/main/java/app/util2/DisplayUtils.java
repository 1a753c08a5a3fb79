/*
 * Converts dp and sp values to pixels and reads screen width, height and density. All of these use
 * the display metrics of the App instance's resources.
 */
package app.util2;

import android.content.res.Resources;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.callelio.mjpd.App;

public class DisplayUtils {

    /**
     * 将dp转换为与之相等的px
     */
    public static int dp2px(float dpValue) {
        //必须知道手机的屏幕密度
        float density = getDensity();
        // For example, at density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which is 28 px. Without the
        // 0.5 the cast would cut this to 27.
        return (int) (dpValue * density + 0.5f); //0.5f为了四舍五入，不是截取

    }

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return App.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * 缓存的屏幕宽高信息
     */
    @NonNull
    public static volatile Point[] cachedSizes = new Point[2];


    /**
     * sp转px
     *
     * @param value 值
     * @return px值
     */

    public static int sp2px(float value) {
        final Resources resources = App.getInstance().getResources();
        //the DisplayMetrics that indicates the current display metrics of the user interface.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale. For example, 3.45 × 16 gives 55.2, plus
        // 0.5 is 55.7, which becomes 55 px.
        return (int) (value * scale + 0.5f);
    }
}
