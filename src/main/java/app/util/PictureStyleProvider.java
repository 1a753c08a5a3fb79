package app.util;

import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * The picture picker's look, shared by every screen that picks photos or videos.
 */
public final class PictureStyleProvider {
    public static PictureParameterStyle getStyle() {
        return PictureParameterStyle.ofNewStyle();
    }
}
