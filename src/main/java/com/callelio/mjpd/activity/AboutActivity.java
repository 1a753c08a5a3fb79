/*
 * Shows the about screen. onCreate sets the title and a version line made of "v " plus the name
 * from AppInfoUtils. ButterKnife.bind attaches AboutActivity_ViewBinding, which sends taps on the
 * back button and the agreement rows to onViewClicked. Each agreement row opens
 * UserAgreementActivity with a page URL in the "protocol" extra and a screen title in the "title"
 * extra.
 */
package com.callelio.mjpd.activity;

import api.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.util2.AppInfoUtils;
import app.util2.KvStore;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_content)
    public TextView mTvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because binding looks the views up in the layout just
        // set; mTxtTitle and mTvContent are null before this call.
        ButterKnife.bind(this);
        mTxtTitle.setText(R.string.user_center_about);
        mTvContent.setText("v " + AppInfoUtils.getAppVersionName());
    }

    @OnClick({R.id.layout_user_agreement, R.id.layout_user_conceal,
            R.id.layout_user_platform, R.id.layout_user_broadcast,
            R.id.layout_user_clean, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.layout_user_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                // The URL comes from KvStore key "urlPact", with the user page under
                // ApiClient.baseUrl given as the default.
                intent.putExtra("protocol", KvStore.getStringOrDefault("urlPact", ApiClient.baseUrl + "/privacy/mjpd/user.html"));
                intent.putExtra("title", getString(R.string.user_center_user_agreement));
                startActivity(intent);
                break;
            case R.id.layout_user_conceal:
                Intent policyIntent = new Intent(this, UserAgreementActivity.class);
                // Same shape as the agreement case, but with key "urlPolicy" and the policy page
                // as the default.
                policyIntent.putExtra("protocol", KvStore.getStringOrDefault("urlPolicy", ApiClient.baseUrl + "/privacy/mjpd/policy.html"));
                policyIntent.putExtra("title", getString(R.string.user_center_user_conceal));
                startActivity(policyIntent);
                break;
        }
    }

}
