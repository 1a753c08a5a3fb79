/*
 * Screen that lets the user pick one suggested text or type their own, and hands the chosen text
 * back to the caller as an activity result. A caller starts it through launchForResult with a list
 * of suggestions and a type string. onCreate turns each suggestion into a tappable item and puts
 * the type into the input hint. Tapping an item returns its text at once, while confirm returns
 * the trimmed typed text only after it passes the empty and spam checks. Both paths set RESULT_OK
 * with a "content" extra and leave the screen.
 */
package com.callelio.mjpd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;

import java.util.ArrayList;

import app.ui.SimpleTextWatcher;

import app.util2.SpamTextUtils;
import app.util2.ToastHelper;

/**
 * Description:点玩内容编辑
 */

public class PlayContentActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.fl_content)
    public FlexboxLayout mFlContent;
    @BindView(R.id.et_content)
    public EditText mEtContent;
    @BindView(R.id.tv_inputNumber)
    public TextView mTvInputNumber;
    public ArrayList<String> contentList;
    public String contentType; // 点玩类型

    /**
     * @param list     点玩内容
     * @param type     点玩类型
     */
    public static void launchForResult(Activity activity, ArrayList<String> list, String type) {
        Intent intent = new Intent(activity, PlayContentActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_content);
        ButterKnife.bind(this);
        mTvTitle.setText("点玩内容");
        contentList = getIntent().getStringArrayListExtra("list");
        contentType = getIntent().getStringExtra("type");
        mEtContent.setHint("自定义你的" + contentType + "点玩吧～");

        //监听文本改变
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvInputNumber.setText(s.length() + "/40");
            }
        });

        //根据列表创建textView
        for (String word : contentList) {
            // Each item is inflated without a parent and added to the flex layout, so items wrap
            // across lines. itemClickListener is already set here because field initializers run
            // when the activity is constructed, before onCreate.
            View view = View.inflate(this, R.layout.item_play_content, null);
            TextView textView = view.findViewById(R.id.tv_item_content);
            textView.setText(word);
            textView.setOnClickListener(itemClickListener);
            mFlContent.addView(view);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showBottom(this, "请输入点玩内容");
                    return;
                }
                // When the check returns true, break leaves with no result set, and the screen
                // stays open so the text can be edited.
                if (SpamTextUtils.checkAndWarnSpam(this, content, "您的任务内容有点敏感喔，请重新编辑")) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(Activity.RESULT_OK, intent);
                // setResult must come before leaving the screen, so that with default back
                // handling the caller of launchForResult receives the text.
                onBackPressed();
                break;
        }
    }

    /**
     * A suggested item returns its text as shown, without the empty and spam checks that typed
     * text goes through.
     */
    public View.OnClickListener itemClickListener = view -> {
        Intent intent = new Intent();
        TextView textView = (TextView) view;
        intent.putExtra("content", textView.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    };
}
