package app.util;

import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * The picker style every gallery in the app opens with; the callers pair it with the WeChat-style
 * theme (picture_WeChat_style, isWeChatStyle), so it is the picker library's WeChat-style
 * parameters.
 */
public class PictureStyleProvider {

    public static PictureParameterStyle getStyle() {
        return PictureParameterStyle.ofNewStyle();
    }
}
