/*
 * Lets the user pick a coin reward for a task aimed at another user, pay for it from their wallet
 * balance and submit it. onCreate reads the intent extras, fills the hint and avatar, loads the
 * wallet without showing anything and shows a first-visit highlight guide. The guide or the select
 * row opens a wheel picker, and its confirm opens the pay dialog. The pay dialog's confirm
 * compares the chosen amount with the loaded balance, then either submits the task, finishing with
 * RESULT_OK, or opens the recharge dialog. The fields selectedCoin, availableCoin and wallet carry
 * state between these dialogs.
 */
package com.callelio.mjpd.activity;

import analytics.EventTracker;
import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.dialog.WheelPicker;
import bus.UserInfoBus;
import io.reactivex.functions.Consumer;
import guide.HighlightGuide;
import view.layout.Bounds;
import view.layout.LayoutParams;
import com.bumptech.glide.Glide;
import app.pay.PayManager;
import io.reactivex.disposables.Disposable;
import user.UserManager;
import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.PublishPlayPayDialog;
import com.callelio.mjpd.widget.RechargeListDialog;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

/**
 * 发布打赏
 * <p>
 */

public class PublishPlayMoneyActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView mTvTitle;
    @BindView(R.id.mIvAvatar)
    ImageView mIvAvatar;
    @BindView(R.id.mTvMoney)
    TextView mTvMoney;
    @BindView(R.id.mTvContent)
    TextView mTvContent;

    /**
     * selectedCoin stays null until the picker confirms. availableCoin starts at "0" so a balance
     * check before the wallet loads still has a number to compare. Both are kept as strings and
     * parsed to int only in checkBalance and publishTask.
     */
    private String avatarUrl,
            selectedCoin,
            availableCoin = "0",
            time,
            listJson,
            content;
    /**
     * Read from the intent with a default of 0 and passed unchanged into the submit request.
     */
    private int uid, type;

    /**
     * The dialogs are created on first use and kept, so later calls reuse the same instance.
     */
    private PublishPlayPayDialog payDialog;
    private Wallet wallet;
    private WheelPicker<String> selectDialog;
    private RechargeListDialog rechargeDialog;

    /**
     * Updates the amounts and sets the listener again on every call, so the reused dialog always
     * reports to this flow. Cancel returns the user to the reward picker instead of closing the
     * screen.
     */
    private void showPayDialog(String selectedCoin, String available) {
        if (payDialog == null) {
            payDialog = new PublishPlayPayDialog(this);
        }
        payDialog.updateAmount(selectedCoin, available);
        payDialog.setActionListener(new PublishPlayPayDialog.PayActionListener() {
            @Override
            public void onConfirm() {
                checkBalance();
            }

            @Override
            public void onRecharge() {
                EventTracker.track("点玩-支付页面-点击去充值", 3611);
                showRechargeDialog();
            }

            @Override
            public void onCancel() {
                showSelectDialog();
            }
        });
        payDialog.show();
    }

    private void showPlayMoneyGuide() {
        // The flag is set before the guide is shown, so it appears on the first visit only.
        if (KvStore.getBoolean("isPublishPlayMoney", false)) {
            return;
        }
        KvStore.putBoolean("isPublishPlayMoney", true);
        View guideView = LayoutInflater.from(this).inflate(R.layout.high_light_play_money_selecter, null);
        TextView tvContent = guideView.findViewById(R.id.mTvContent);
        tvContent.setText(getString(R.string.publish_play_money_hint, time));
        HighlightGuide guide = HighlightGuide.with(this);
        guide.setBackgroundColor(ContextCompat.getColor(this, R.color.black_50));
        LayoutParams.Builder builder = new LayoutParams.Builder();
        builder.setPosition(R.id.v_high_light);
        builder.setContentView(guideView);
        builder.setBounds(new Bounds(0, 0, -DisplayUtils.dp2px(6.0F), 0));
        builder.setWidth(3);
        LayoutParams layoutParams = builder.build();
        guide.addHighlights(new LayoutParams[]{layoutParams});
        // A tap anywhere on the guide leads straight into the reward picker.
        guide.setOnClickListener(v -> showSelectDialog());
        guide.show();
    }

    /**
     * isShowPayDialog is false for the first load and true after a recharge, so only a recharge
     * reopens the pay dialog. showMessage is paired with dismissMessage on both the success and
     * the error path.
     */
    private void loadWallet(boolean isShowPayDialog) {
        showMessage("");
        Disposable subscribe = ApiService.getInstance()
                .fetchBalanceRecord()
                .subscribe(new WalletCallback(this, isShowPayDialog), new NetworkErrorHandler("/n3/edcr/skbf-ivjvfsc") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        dismissMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(forestException.getMessage()) ? "获取数据失败" : forestException.getMessage());
                    }
                });
        // Kept in the activity's disposable container together with its other requests.
        disposable.add(subscribe);
    }

    /**
     * Holds the activity weakly, so a response that arrives after the activity is gone is ignored
     * instead of touching it.
     */
    private static class WalletCallback implements Consumer<Wallet> {

        private WeakReference<PublishPlayMoneyActivity> activityRef;
        private boolean isShowPayDialog;

        WalletCallback(PublishPlayMoneyActivity activity, boolean isShowPayDialog) {
            activityRef = new WeakReference<>(activity);
            this.isShowPayDialog = isShowPayDialog;
        }

        @Override
        public void accept(Wallet wallet) {
            if (activityRef != null && activityRef.get() != null) {
                PublishPlayMoneyActivity activity = activityRef.get();
                activity.dismissMessage();
                activity.wallet = wallet;
                // A null wallet counts as a balance of 0. For example, getAvailable() of 120 gives
                // availableCoin "120".
                activity.availableCoin = String.valueOf(activity.wallet == null ? 0 : activity.wallet.getAvailable());
                if (this.isShowPayDialog) {
                    activity.showPayDialog(activity.selectedCoin, activity.availableCoin);
                }
            }
        }
    }

    @OnClick({R.id.iv_image, R.id.bt_send, R.id.ll_select})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.ll_select:
                EventTracker.track("点玩-设置奖励页-点击设置奖励", 3603);
                showSelectDialog();
                break;
            case R.id.bt_send:
                // Send is refused until the picker has set a reward. Once a reward is set, it
                // opens the same pay dialog that the picker's confirm opens.
                if (TextUtils.isEmpty(selectedCoin)) {
                    ToastHelper.showBottom(this, "请选择打赏奖励");
                    return;
                }
                showPayDialog(selectedCoin, availableCoin);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_play_money);
        ButterKnife.bind(this);
        initData();
        // Runs after initData because the guide text uses time, which initData sets.
        showPlayMoneyGuide();
    }

    private void initData() {
        Intent intent = getIntent();
        avatarUrl = intent.getStringExtra("url");
        uid = intent.getIntExtra("uid", 0);
        type = intent.getIntExtra("type", 0);
        content = intent.getStringExtra("content");
        time = intent.getStringExtra("time");
        listJson = intent.getStringExtra("list");
        mTvTitle.setText(R.string.publish_play_title);
        // time fills the placeholder in the hint string. The same string is reused by the guide.
        mTvContent.setText(getString(R.string.publish_play_money_hint, time));
        Glide.with(this).load(avatarUrl)
                .apply(ImageOptions.defaultAvatarOptions()).into(mIvAvatar);
        // Loads the balance without opening the pay dialog.
        loadWallet(false);
    }

    /**
     * Example: selectedCoin "50" against availableCoin "30" gives 50 > 30, so the shortage toast
     * and the recharge dialog appear. With "50" or more available, the task is sent.
     */
    private void checkBalance() {
        if (Integer.parseInt(selectedCoin) > Integer.parseInt(availableCoin)) {
            ToastHelper.showBottom(this, "虚拟币数量不足，请充值");
            EventTracker.track("点玩-支付页面-点击确认-返回Y币不足提醒", 3614);
            showRechargeDialog();
        } else {
            showMessage("");
            publishTask();
        }
    }

    /**
     * Publishes the task to the user it is meant for, with the chosen reward; the same call the
     * publish screen's pay dialog ends in.
     */
    private void publishTask() {
        // Keys are kept in natural string order.
        TreeMap<String, Object> treeMap = new TreeMap<>(String::compareTo);
        treeMap.put("type", type);
        treeMap.put("coin", Integer.parseInt(selectedCoin));
        treeMap.put("content", content);
        // The player count is fixed at 1.
        treeMap.put("playerNum", 1);
        treeMap.put("uid", uid);
        Disposable subscribe = ApiService.getInstance().submitTask(treeMap)
                .subscribe(bean -> {
                    dismissMessage();
                    setResult(RESULT_OK);
                    finish();
                }, new NetworkErrorHandler("/n3/zvdp-gvlcd/yeijbdu") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        dismissMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(forestException.getMessage()) ? "获取数据异常" : forestException.getMessage());
                    }
                });
        disposable.add(subscribe);
    }

    private void showRechargeDialog() {
        // Nothing opens until the wallet has loaded, because the dialog is built from the wallet's
        // order type and data.
        if (wallet == null) {
            return;
        }
        if (rechargeDialog == null) {
            // The result callback is created once along with the dialog, so every later recharge
            // goes through it.
            rechargeDialog = new RechargeListDialog(this, disposable, wallet.getOrderType(), wallet, (successCode, amount) -> {
                // Only a result equal to PayManager.successCode counts. The wallet then reloads
                // with isShowPayDialog true, so the pay dialog reopens with the new balance.
                if (successCode == PayManager.successCode) {
                    EventTracker.track("点玩-支付页面-点击去充值-充值成功", 3612);
                    loadWallet(true);
                    //更新自己的币
                    UserInfo info = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
                    // Adds the recharged amount to the locally stored user record, e.g. a stored
                    // 100 plus an amount of 60 gives 160. The record is then saved and posted on
                    // the user info channel.
                    info.setVirtualCurrency(info.getVirtualCurrency() + amount);
                    UserManager.getInstance().saveUserInfo(info);
                    UserInfoBus.getInstance().getUserInfoChannel().post(info);
                }
            });
        }
        // Returns while the dialog is already showing, so repeated triggers do not reset it.
        if (rechargeDialog.isShowing()) {
            return;
        }
        rechargeDialog.setBalance(availableCoin);
        rechargeDialog.show();
    }

    /**
     * The picker is built once. Later calls only show it again when it is hidden.
     */
    private void showSelectDialog() {
        if (selectDialog != null) {
            if (!selectDialog.isDialogShowing()) {
                selectDialog.showDialog();
            }
            return;
        }
        // The options come from the intent's JSON string array when one is given, otherwise from
        // the playCoin resource array.
        if (TextUtils.isEmpty(listJson)) {
            selectDialog = new WheelPicker<>(this, getResources().getStringArray(R.array.playCoin));
        } else {
            selectDialog = new WheelPicker<>(this, JSON.parseArray(listJson, String.class));
        }
        selectDialog.setTitleRes(R.string.publish_play_money_view_select);
        selectDialog.setConfirmListener((index, item) -> {
            // Confirm stores the picked string as the reward, shows it in large text and goes
            // straight to the pay dialog.
            selectedCoin = item;
            mTvMoney.setHint("");
            mTvMoney.setText(item);
            mTvMoney.setTextSize(28);
            showPayDialog(selectedCoin, availableCoin);
            EventTracker.track("点玩-设置奖励弹窗-点击确认", 3604);
        });
        selectDialog.showDialog();
    }

}
