/*
 * Screen for composing a red packet or a coin gift, chosen by the "type" int extra. A value of 1
 * switches the colors, texts, button background and numeric input to coin mode. Any other value,
 * including a missing extra, keeps the layout's red packet look. As the amount field changes, the
 * text below mirrors it with a ¥ prefix, and initImmersionBar picks the status bar color from the
 * same type.
 */
package com.callelio.mjpd.message.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;

public class SendRedpacketActivity extends BaseActivity {
    @BindView(R.id.ll_view)
    public RelativeLayout mLlView;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_type)
    public TextView mTvType;

    @BindView(R.id.et_money)
    public EditText mEtMoney;

    @BindView(R.id.tv_units)
    public TextView mTvUnits;

    @BindView(R.id.et_content)
    public EditText mEtContent;

    @BindView(R.id.tv_money)
    public TextView mTvMoney;

    @BindView(R.id.btn_send)
    public Button mBtnSend;

    //类型    觅币     1，     红包     0
    public int redpacketType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that initImmersionBar, which reads this field, sees the
        // right type even if it runs during the base setup.
        redpacketType = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        ButterKnife.bind(this);

        //觅币 ， 红包
        if (redpacketType == 1) {
            mLlView.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_8E11D5));
            mTvTitle.setText(R.string.send_coin_title);
            mTvType.setText(R.string.send_coin);
            mTvUnits.setText(R.string.send_coin_units);
            mBtnSend.setBackgroundResource(R.drawable.shape_coin_bt_bg);
            mEtMoney.setHint("0");
            // Only coin mode limits the amount to digits; in red packet mode the input type comes
            // from the layout.
            mEtMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit rewrites the display. Typing 12 shows ¥12, and clearing the field
                // leaves just ¥. The text is copied without checks.
                mTvMoney.setText("¥" + editable.toString());
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Red is the default for every type except 1, which matches the branch in onCreate.
        int color = R.color.red_DD3232;
        if (redpacketType == 1) {
            color = R.color.purple_8E11D5;
        }
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(color)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

    @OnClick({R.id.btn_send, R.id.tv_back})
    public void onClick(View v) {

    }
}
