/*
 * Generated view binding that puts the required webView into WebviewNotitleActivity on
 * construction and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class WebviewNotitleActivity_ViewBinding implements Unbinder {
  public WebviewNotitleActivity target;

  @UiThread
  public WebviewNotitleActivity_ViewBinding(WebviewNotitleActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewNotitleActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
