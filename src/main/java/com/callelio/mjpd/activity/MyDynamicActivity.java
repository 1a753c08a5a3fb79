/*
 * Hosts a PiazzaFragment created with argument 1 under the broadcast title and offers a publish
 * action. For a tourist, publishing opens a login dialog. Otherwise a loading message is shown,
 * the fee is fetched through checkPublish(1), and PublishDynamicActivity is started with that fee
 * as the "fee" extra. If the request fails with a ForestException, the page still opens with a fee
 * of 120.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;
import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.dialog.VisitorLoginDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.PiazzaFragment;

import java.util.TreeMap;

import config.AppLogger;

import analytics.EventTracker;

/**
 * 我的动态 Activity
 */

public class MyDynamicActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    public VisitorLoginDialog vipExpiredDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDynamicActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        txtTitle.setText(R.string.user_center_broadcast);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_piazza, PiazzaFragment.newInstance(1));
        transaction.commit();
    }

    @OnClick({R.id.iv_back, R.id.iv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_publish:
                // AppLogger.isTourist is read at click time, so a change in that state takes
                // effect on the next click.
                if (AppLogger.isTourist) {
                    showVipExpiredDialog();
                } else {
                    trackPublishClick();
                }
                break;
        }
    }

    public final void trackPublishClick() {
        // The message shown here is dismissed in both the success callback and the ForestException
        // callback of fetchCoinThenPublish.
        showMessage("");
        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<>();
        stringObjectTreeMap.put("type", 1);
        fetchCoinThenPublish();
        // The event is logged right after the request starts, without waiting for its outcome.
        EventTracker.onEvent("约会-发布", 4141, stringObjectTreeMap);
    }

    public final void fetchCoinThenPublish() {
        Disposable disposable = ApiService.getInstance().checkPublish(1)
                .subscribe(r -> {
                    dismissMessage();
                    startPublishActivity(r.getCoin());
                }, new NetworkErrorHandler("/n3/yjvmv/edcr-wqfvlbs") {
                    @Override
                    public void handleForestException(ForestException e) {
                        // 接口异常时按默认费用进入发布页
                        dismissMessage();
                        // Falls back to a fee of 120 so the user can still reach the publish page
                        // when the fee lookup fails.
                        startPublishActivityFrom(MyDynamicActivity.this, 120);
                    }
                });
        this.disposable.add(disposable);
    }
    public static void startPublishActivityFrom(MyDynamicActivity activity, int i) {
        // Static bridge that lets the anonymous error handler call the instance method on the
        // given activity.
        activity.startPublishActivity(i);
    }

    public final void startPublishActivity(int publishRequestIntCoinVal) {
        Intent intent = new Intent(this, PublishDynamicActivity.class);
        intent.putExtra("fee", publishRequestIntCoinVal);
        // The fee travels as an int extra named "fee"; 0x3E9 is the request code for the result.
        startActivityForResult(intent, 0x3E9);
    }

    public final void showVipExpiredDialog() {
        // The dialog is created on first use and reused on later clicks.
        if (vipExpiredDialog == null) {
            vipExpiredDialog = new VisitorLoginDialog(this, "你的游客体验期已过期\n成为会员立即恢复所有权限");
        }
        vipExpiredDialog.show();
    }


}
