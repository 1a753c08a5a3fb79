/*
 * Shows a MalePlayFragment in the fragment_piazza container under a fixed title; the back button
 * is the only handled click and finishes the activity.
 */
package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.MalePlayFragment;

public class MyPlayActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_play);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        txtTitle.setText("我的点玩");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_piazza, new MalePlayFragment());
        transaction.commit();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back id has a case, so any other view routed here does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
