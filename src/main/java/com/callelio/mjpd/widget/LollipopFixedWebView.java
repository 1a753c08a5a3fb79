package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Only the (Context, AttributeSet) constructor exists, so this view is created by layout
 * inflation.
 */
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }


    public static Context wrapContext(Context context) {
        // Below Android M the WebView is built on a context with a fresh configuration
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context;
    }
}
