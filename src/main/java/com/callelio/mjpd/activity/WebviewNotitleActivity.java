package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;

/**
 * A web page with no title bar: the whole screen is the web view, loading the "url" extra.
 */
public class WebviewNotitleActivity extends BaseActivity {

    @BindView(R.id.webView)
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_notitle);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
