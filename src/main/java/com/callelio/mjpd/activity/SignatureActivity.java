/*
 * Lets the user edit a signature of up to 20 characters, prefilled from the "signature" extra. A
 * live counter shows the length as the text changes. Confirming returns the trimmed text under
 * "data" with RESULT_OK.
 */
package com.callelio.mjpd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.util2.PlusSignFilter;

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.et_signature)
    public EditText mEtSignature;

    @BindView(R.id.tv_number)
    public TextView mTvSignature;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.btn_right)
    public TextView mTvRight;


    /**
     * Opens the editor for a result with request code 32, so the caller should match that code in
     * its own onActivityResult.
     */
    public static void start(Activity activity, String signature) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra("signature", signature);
        activity.startActivityForResult(intent, 32);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.edit_info_introduction_label);

        mTvRight.setText("确定");
        mTvRight.setVisibility(View.VISIBLE);
        // The length cap of 20 matches the "/20" counter. PlusSignFilter runs before the cap.
        mEtSignature.setFilters(new InputFilter[]{new PlusSignFilter(), new InputFilter.LengthFilter(20)});
        mEtSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, five characters show "5/20".
                mTvSignature.setText(s.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The prefill happens after the watcher is added, so the counter already reflects the
        // initial text.
        mEtSignature.setText(getIntent().getStringExtra("signature"));
    }

    @OnClick({R.id.back, R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_right:
                // Surrounding spaces are removed, so "  hi " returns "hi". The result is set
                // before onBackPressed so the caller receives it.
                String data = mEtSignature.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }
}
