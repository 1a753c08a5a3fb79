package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LollipopFixedWebView;

/**
 * Shows an agreement or policy page: the "title" extra heads the screen and the page at the
 * "protocol" extra is loaded in the web view.
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.webView)
    public LollipopFixedWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        mTxtTitle.setText(getIntent().getStringExtra("title"));
        // Links on the page open inside this screen.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String protocol = getIntent().getStringExtra("protocol");
        if (protocol != null) {
            mWebView.loadUrl(protocol);
        }
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }
}
