// Stand-in for the image carousel library's ImageLoader (com.youth.banner.loader, 1.4.x API), which no
// registry serves here: makes each page's image view and loads one data item into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the banner's data item at one page into that page's image view. */
    public abstract void displayImage(Context context, Object data, ImageView imageView);

    /** The view of one page; a plain ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
