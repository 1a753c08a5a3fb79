/*
 * Lets a user choose a media type, a per-person coin reward and a head count, then publish a new
 * task or change an existing task's description and visibility. `onCreate` reads an optional
 * serialized task extra to enter edit mode, then loads the publish configuration and the wallet.
 * The configuration response re-selects the current type tab, which sets that type's reward
 * options and description hint. A new task passes through a pay dialog, a balance check, the
 * submit request, an optional invite dialog and a success dialog that finishes with `RESULT_OK`.
 * Network callbacks are static nested classes that hold the activity weakly and reach its fields
 * through static accessors.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiClient;
import api.ApiService;

import api.callback.NetworkErrorHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.WheelPicker;
import io.reactivex.functions.Consumer;
import app.pay.PayManager;
import app.ui.CancelableProgress;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.bean.PlayRecommendUserBean;
import com.callelio.mjpd.bean.PublishConfigBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.PlayInviteDialog;
import com.callelio.mjpd.widget.PublishPlayPayDialog;
import com.callelio.mjpd.widget.RechargeListDialog;
import com.callelio.mjpd.widget.SwitchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import analytics.EventTracker;

import user.UserManager;

import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import guide.HighlightGuide;

import view.layout.Bounds;
import view.layout.LayoutParams;

import shape.Header;

import bus.UserInfoBus;

/**
 * @desc 发布点玩
 */
public class PublishPlayActivity extends BaseActivity {

    /**
     * Each media type has a container, an icon and a label. `onClick` marks all three selected
     * together, and `resetTypeSelection` clears all nine.
     */
    @BindView(R.id.ll_photo)
    public LinearLayout mLlPhoto;
    @BindView(R.id.ll_voice)
    public LinearLayout mLlVoice;
    @BindView(R.id.ll_video)
    public LinearLayout mLlVideo;
    /**
     * The single-reward and head-count rows open the coin and people pickers. In edit mode
     * `onCreate` disables both rows along with the type containers, so the reward cannot be
     * changed.
     */
    @BindView(R.id.ll_single)
    public View mLlSingle;
    @BindView(R.id.ll_number)
    public View mLlNumber;
    @BindView(R.id.tv_photo)
    public TextView mTvPhoto;
    @BindView(R.id.tv_voice)
    public TextView mTvVoice;
    @BindView(R.id.tv_video)
    public TextView mTvVideo;
    @BindView(R.id.tv_single)
    public TextView mTvSingle;
    /**
     * Shows the product of per-person coins and head count, written only by `updateTotalCoin` and
     * cleared by `resetTypeSelection` in new-publish mode.
     */
    @BindView(R.id.tv_coin)
    public TextView mTvCoin;
    @BindView(R.id.tv_number)
    public TextView mTvNumber;
    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    @BindView(R.id.iv_voice)
    public ImageView mIvVoice;
    @BindView(R.id.iv_video)
    public ImageView mIvVideo;
    @BindView(R.id.bt_next)
    public Button mBtNext;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.btn_right)
    public TextView mTvRight;
    @BindView(R.id.tv_specify_content)
    public TextView mTvSpecifyContent;
    /**
     * Read through `getState()`, where 4 counts as on, when the publish or update parameters are
     * built.
     */
    @BindView(R.id.sv_private)
    public SwitchView mSvPrivate;
    @BindView(R.id.sv_city)
    public SwitchView mSvCity;

    /**
     * Values 1, 2 and 3 also select the description array in the content picker and the tab that
     * `PublishConfigCallback` clicks. The default 3 means a new publish starts on the video tab
     * once the configuration arrives.
     */
    public int playType = 3;// 1 图片，2 语音，3 视频

    /**
     * A zero in either boxed counter means nothing has been picked yet, and the publish button
     * refuses to continue.
     */
    public Integer playerNum = 0;// 点玩人数
    public Integer coinPerPerson = 0;// 点玩单人的彩蛋币
    /**
     * Recomputed only when both inputs are non-zero, so it can keep an earlier product after a
     * reset.
     */
    public Integer totalCoin = 0;// 发布所需总彩蛋币
    /**
     * Filled by `WalletCallback` from the wallet's available amount. It stays 0 until the wallet
     * request returns, and is set to 0 if the wallet is null.
     */
    public Integer availableCoin = 0;// 可用的虚拟币数量
    public Wallet wallet;// 服务端返回的用户钱包

    public PublishConfigBean publishConfig;// 当前的文本描述配置

    public MainDialog successDialog;// 发布点玩成功的提示弹窗
    public PlayInviteDialog inviteDialog;// 邀请女性用户的弹窗
    public RechargeListDialog rechargeDialog;// 充值彩蛋币的弹窗
    public PublishPlayPayDialog payDialog;// 支付弹窗

    /**
     * A non-null value, taken from the `"data"` extra, is what switches the screen into edit mode.
     */
    public PlayListBean.ListBean listBean;// 编辑模式的点玩对象
    public com.callelio.mjpd.bean.PlayListBean.ListBean.TaskInfoBean taskInfo;
    public boolean editMode; //是否是编辑
    /**
     * These three values are written in the publish-button branch of `onClick` just before the
     * update or submit request reads them.
     */
    public String publicStatus;
    public String cityName;
    public String content;

    public WheelPicker<Integer> peoplePicker;
    public WheelPicker<Integer> coinPicker;

    /**
     * Replaced with the selected type's reward list once the configuration is loaded. If still
     * null, `showCoinPicker` fills it from the `playCoin` string array.
     */
    public List<Integer> coinOptions;

    /**
     * Uses request code 8, the same code as `startFromFragment`, so either caller receives the
     * result set by the success dialog.
     */
    public static void startPublishPlay(Activity context) {
        Intent intent = new Intent(context, PublishPlayActivity.class);
        context.startActivityForResult(intent, 8);
    }

    /**
     * 编辑模式的点击
     *
     * @param fragment     上下文
     * @param playListBean 点玩对象
     */
    public static void startFromFragment(Fragment fragment, PlayListBean.ListBean playListBean) {
        // The task is passed as a Serializable under `"data"`; `onCreate` reads it back with
        // `getSerializableExtra` to decide between edit and publish mode.
        Intent intent = new Intent(fragment.getContext(), PublishPlayActivity.class);
        intent.putExtra("data", playListBean);
        fragment.startActivityForResult(intent, 8);
    }

    /**
     * One handler for every bound click. `PublishConfigCallback` also reaches it programmatically
     * through `callOnClick` on a type container.
     */
    @OnClick({R.id.ll_photo, R.id.ll_voice, R.id.ll_video, R.id.ll_single, R.id.ll_number, R.id.bt_next, R.id.tv_content, R.id.iv_image, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_photo:
                EventTracker.onEvent("点击图片", 12005);

                playType = 1;

                // Clearing first leaves exactly one type highlighted. In new-publish mode it also
                // wipes the chosen reward, since each type carries its own coin options.
                resetTypeSelection();

                if (publishConfig != null) {
                    // The hint set here becomes the submitted content when the user leaves the
                    // description empty.
                    coinOptions = publishConfig.getImageRewardCoins();
                    mTvContent.setHint(publishConfig.getImageDefaultDesc());
                }

                mLlPhoto.setSelected(true);
                mIvPhoto.setSelected(true);
                mTvPhoto.setSelected(true);
                break;
            case R.id.ll_voice:
                EventTracker.onEvent("点击语音", 12004);

                playType = 2;

                resetTypeSelection();

                if (publishConfig != null) {
                    coinOptions = publishConfig.getVoiceRewardCoins();
                    mTvContent.setHint(publishConfig.getVoiceDefaultDesc());
                }

                mLlVoice.setSelected(true);
                mIvVoice.setSelected(true);
                mTvVoice.setSelected(true);
                break;
            case R.id.ll_video:
                EventTracker.onEvent("点击视频", 12003);

                playType = 3;

                resetTypeSelection();

                if (publishConfig != null) {
                    coinOptions = publishConfig.getVideoRewardCoins();
                    mTvContent.setHint(publishConfig.getVideoDefaultDesc());
                }

                mLlVideo.setSelected(true);
                mIvVideo.setSelected(true);
                mTvVideo.setSelected(true);
                break;
            case R.id.ll_single:
                EventTracker.onEvent("点击单人奖励", 12007);
                showCoinPicker();
                break;
            case R.id.ll_number:
                EventTracker.onEvent("点击奖励人数", 12008);
                showPeopleNumPicker();
                break;
            case R.id.bt_next:
                EventTracker.onEvent("点击发布任务", 12011);

                // Typed text wins; an empty field falls back to the type's default-description
                // hint.
                TextView content1 = this.mTvContent;

                content = content1.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    content = content1.getHint().toString();
                }

                // The coin check runs before the head-count check, so with neither picked only the
                // coin prompt is shown. Each toast reuses its picker's title string.
                if (coinPerPerson.intValue() == 0) {
                    ToastHelper.showResource(this, R.string.publish_play_money_view_select);
                    return;
                }

                if (playerNum.intValue() == 0) {
                    ToastHelper.showResource(this, R.string.publish_play_people_view_select);
                    return;
                }

                // 开关状态 4 为打开
                publicStatus = mSvPrivate.getState() == 4 ? "2" : "1";
                // City filtering sends the login city when the switch is on and an empty string
                // otherwise.
                cityName = mSvCity.getState() == 4 ? ApiService.loginCity : "";

                // Editing skips payment entirely, because the reward fields are locked and the
                // update request carries no coin or head count.
                if (editMode) {
                    // 编辑
                    updateTask();
                } else {
                    // 发布
                    showPayDialog(totalCoin, availableCoin);
                }
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right:
                EventTracker.onEvent("点击发布攻略", 12002);
                WebActivity.start(this, ApiClient.baseUrl + "/activity/somePlay/man.html");
                break;
            case R.id.tv_content:
                EventTracker.onEvent("点击选择点玩内容", 12006);

                // Nothing opens until the configuration has loaded. The description array passed
                // depends on `playType`, and the chosen text comes back through
                // `onActivityResult`.
                if (publishConfig != null) {
                    switch (playType) {
                        case 1:
                            PlayContentActivity.launchForResult(this, publishConfig.imageDescArr, "图片");
                            break;
                        case 2:
                            PlayContentActivity.launchForResult(this, publishConfig.voiceDescArr, "语音");
                            break;
                        case 3:
                            PlayContentActivity.launchForResult(this, publishConfig.videoDescArr, "视频");
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the description unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A result with request code 1 carries the picked description in its `"content"`
            // extra, which replaces the field's text.
            case 1:
                // 设置文本描述
                String contentStr = data.getStringExtra("content");
                mTvContent.setText(contentStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_play);
        ButterKnife.bind(this);

        listBean = (PlayListBean.ListBean) getIntent().getSerializableExtra("data");
        // Edit mode depends only on whether the extra was present.
        editMode = listBean != null;

        if (editMode) { // 更新
            // Prefills type, description, privacy (`publicStatus` 2 means private) and city switch
            // from the stored task. It also shows the stored reward; for example 10 coins × 3
            // people gives a total of 30.
            taskInfo = listBean.taskInfo;
            // 更新点玩对象
            playType = taskInfo.type;
            mTvContent.setText(taskInfo.content);
            mSvPrivate.setState(listBean.taskInfo.publicStatus == 2);
            mSvCity.setState(!TextUtils.isEmpty(listBean.taskInfo.cityName));

            mLlPhoto.setEnabled(false);
            mLlVoice.setEnabled(false);
            mLlVideo.setEnabled(false);
            mLlSingle.setEnabled(false);
            mLlNumber.setEnabled(false);
            playerNum = listBean.taskInfo.playerNum;
            coinPerPerson = listBean.taskInfo.getCoin();
            mTvSingle.setText(coinPerPerson.toString());
            mTvNumber.setText(playerNum.toString());
            updateTotalCoin();

            mTvTitle.setText(R.string.publish_play_edit);
        } else {
            EventTracker.onEvent("进入发布点玩页面", 12001);
            mTvTitle.setText(R.string.publish_play_title);
        }
        mTvRight.setText(R.string.publish_play_strategy);
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.color_212121));
        // Loading the configuration also starts the wallet request. The configuration callback
        // then re-clicks the prefilled or default type to apply its hint and coin options.
        loadPublishConfig();
        initSwitchListeners();
        showGuideOnce();
    }

    /**
     * 监听开关的改变
     */

    public final void initSwitchListeners() {
        // Each listener moves the switch to its new state itself and logs an `isOpen` flag of 1 or
        // 0. The value used for publishing is read later through `getState`.
        mSvPrivate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onUnchecked() {
                mSvPrivate.setCheckedAnimated(false);
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("isOpen", 0);
                EventTracker.onEventWithParams("点击私密点玩开关", 12009, treeMap);
            }


            @Override
            public void onChecked() {
                mSvPrivate.setCheckedAnimated(true);
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("isOpen", 1);
                EventTracker.onEventWithParams("点击私密点玩开关", 12009, treeMap);
            }
        });

        mSvCity.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onUnchecked() {
                mSvCity.setCheckedAnimated(false);
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("isOpen", 0);
                EventTracker.onEventWithParams("点击同城开关", 12010, treeMap);

            }


            @Override
            public void onChecked() {
                mSvCity.setCheckedAnimated(true);
                // “打开同城”
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("isOpen", 1);
                EventTracker.onEventWithParams("点击同城开关", 12010, treeMap);
            }
        });

    }

    /**
     * 更新点玩任务
     */
    public final void updateTask() {
        // Sends the task id, type, city, content and visibility. The reward is not resent because
        // it cannot be edited here.
        showMessage("");
        // A `String::compareTo` comparator keeps the parameter keys in alphabetical order.
        TreeMap<String, Object> treeMap = new TreeMap<>(String::compareTo);
        treeMap.put("taskId", listBean.taskInfo.id);
        treeMap.put("type", playType);
        treeMap.put("cityName", cityName);
        treeMap.put("content", content);
        treeMap.put("publicStatus", publicStatus);

        // A success goes to `TaskInfoCallback`. A failure closes the message state and toasts the
        // server message, or a fixed fallback when that message is empty.
        Disposable subscription = ApiService.getInstance().fetchTaskInfoBean(treeMap)
                .subscribe(new TaskInfoCallback(this), new NetworkErrorHandler("/n3/zvdp-gvlcd/cwbz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        PublishPlayActivity.this.dismissMessage();
                        String errorMsg = forestException.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "获取数据异常" : errorMsg);
                    }
                });
        disposable.add(subscription);
    }

    /**
     * Static setter so that the static nested callbacks can write the activity's field through the
     * reference they hold.
     */
    public static PlayListBean.ListBean.TaskInfoBean setTaskInfo(PublishPlayActivity activity, PlayListBean.ListBean.TaskInfoBean info) {
        return activity.taskInfo = info;
    }

    /**
     * Stores the updated task returned by the server, so the success dialog hands the caller the
     * new version.
     */
    public static class TaskInfoCallback implements Consumer<PlayListBean.ListBean.TaskInfoBean> {

        public WeakReference<PublishPlayActivity> activityRef;

        public TaskInfoCallback(PublishPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(PlayListBean.ListBean.TaskInfoBean taskInfoBean) throws Exception {
            // If the activity has already been collected, the response is dropped without touching
            // any UI.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishPlayActivity activity = activityRef.get();
            setTaskInfo(activity, taskInfoBean);
            showSuccessDialogFor(activity);
            activity.dismissMessage();
        }
    }

    /**
     * 发布点玩
     */
    public final void publishTask() {
        // 判断虚拟币是否足够
        if (totalCoin.intValue() > availableCoin.intValue()) {
            ToastHelper.showBottom(this, "虚拟币数量不足，请充值");
            EventTracker.onEvent("点玩-支付页面-点击确认-返回Y币不足提醒", 3614);
            showRechargeDialog();
            return;
        }

        showMessage("");

        // Unlike the update call, this one also carries the per-person coin and the head count.
        TreeMap<String, Object> treeMap = new TreeMap<>(String::compareTo);
        treeMap.put("type", playType);
        treeMap.put("coin", coinPerPerson);
        treeMap.put("cityName", cityName);
        treeMap.put("content", content);
        treeMap.put("publicStatus", publicStatus);
        treeMap.put("playerNum", playerNum);

        // Success leads into the invite flow rather than straight to the success dialog.
        Disposable subscription = ApiService.getInstance().submitTask(treeMap)
                .subscribe(new PublishSuccessCallback(this), new NetworkErrorHandler("/n3/zvdp-gvlcd/yeijbdu") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        PublishPlayActivity.this.dismissMessage();
                        String errorMsg = forestException.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "获取数据异常" : errorMsg);
                    }
                });
        disposable.add(subscription);
    }

    /**
     * The message state is left open here; `showInviteDialog` or the invite-list error handler
     * closes it later.
     */
    public static class PublishSuccessCallback implements Consumer<FavoriteBean> {

        public WeakReference<PublishPlayActivity> activityRef;

        public PublishSuccessCallback(PublishPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(FavoriteBean favoriteBean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishPlayActivity activity = activityRef.get();
            EventTracker.onEvent("发布成功", 12014);
            // The new task's id from the response is carried through the invite list and into the
            // invite request.
            requestInviteUsers(activity, favoriteBean.taskId);
        }
    }

    /**
     * Runs after the configuration loads and drives the initial type selection.
     */
    public static class PublishConfigCallback implements Consumer<PublishConfigBean> {

        public WeakReference<PublishPlayActivity> activityRef;

        public PublishConfigCallback(PublishPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(PublishConfigBean config) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishPlayActivity activity = activityRef.get();
            // The configuration must be stored before the click below, since `onClick` reads
            // `publishConfig` to pick coin options and the hint.
            setPublishConfig(activity, config);
            int playType = getPlayType(activity);
            switch (playType) {
                case 1:
                    // `callOnClick` invokes the bound click listener directly. This runs the same
                    // branch as a user tap even when edit mode has disabled the container; any
                    // other `playType` value selects nothing.
                    activity.mLlPhoto.callOnClick();
                    break;
                case 2:
                    activity.mLlVoice.callOnClick();
                    break;
                case 3:
                    activity.mLlVideo.callOnClick();
                    break;
            }
            activity.dismissMessage();
        }
    }

    public static PublishConfigBean setPublishConfig(PublishPlayActivity activity, PublishConfigBean config) {
        return activity.publishConfig = config;
    }

    public static int getPlayType(PublishPlayActivity activity) {
        return activity.playType;
    }

    /**
     * 重置点击选择
     */
    public final void resetTypeSelection() {
        mLlPhoto.setSelected(false);
        mIvPhoto.setSelected(false);
        mTvPhoto.setSelected(false);
        mLlVoice.setSelected(false);
        mIvVoice.setSelected(false);
        mTvVoice.setSelected(false);
        mLlVideo.setSelected(false);
        mIvVideo.setSelected(false);
        mTvVideo.setSelected(false);

        // Edit mode keeps its prefilled reward. A new publish resets both counters to 0 and blanks
        // the three reward labels, so the user must pick again for the new type.
        if (!editMode) {
            playerNum = 0;
            coinPerPerson = 0;
            mTvSingle.setText("");
            mTvCoin.setText("");
            mTvNumber.setText("");
        }
    }

    /**
     * 刷新总的彩蛋币
     */
    public final void updateTotalCoin() {
        // Needs both values non-zero; for example 20 coins and 5 people set `totalCoin` to 100.
        // Otherwise the method returns without changing anything.
        if (playerNum.intValue() == 0 || coinPerPerson.intValue() == 0) {
            return;
        }
        totalCoin = coinPerPerson.intValue() * playerNum.intValue();
        mTvCoin.setText(String.valueOf(totalCoin));
    }

    /**
     * 加载钱包信息
     */
    public final void loadWallet(boolean refreshCoins) {
        // `refreshCoins` is true only after a successful recharge, so the pay dialog reopens with
        // the fresh balance. The startup load passes false.
        showMessage("");
        Disposable subscription = ApiService.getInstance().fetchBalanceRecord()
                .subscribe(new WalletCallback(this, refreshCoins), new NetworkErrorHandler("/n3/edcr/skbf-ivjvfsc") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        PublishPlayActivity.this.dismissMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(forestException.getMessage()) ? "获取数据失败" : forestException.getMessage());
                    }
                });
        disposable.add(subscription);
    }

    /**
     * Caches the wallet, since the recharge dialog needs it, and derives `availableCoin` from it.
     */
    public static class WalletCallback implements Consumer<Wallet> {

        public WeakReference<PublishPlayActivity> activityRef;
        public boolean refreshCoins;

        public WalletCallback(PublishPlayActivity activity, boolean refreshCoins) {
            activityRef = new WeakReference<>(activity);
            this.refreshCoins = refreshCoins;
        }

        @Override
        public void accept(Wallet wallet) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishPlayActivity activity = activityRef.get();
            activity.dismissMessage();
            setWallet(activity, wallet);
            // A null wallet gives a balance of 0, so any non-zero total will then fail the balance
            // check.
            setAvailableCoin(activity, getWallet(activity) == null ? 0 : getWallet(activity).getAvailable());

            if (refreshCoins) {
                showPayDialogFor(activity, getTotalCoin(activity), getAvailableCoin(activity));
            }
        }
    }

    public static Wallet setWallet(PublishPlayActivity activity, Wallet wallet) {
        return activity.wallet = wallet;
    }

    public static Integer setAvailableCoin(PublishPlayActivity activity, Integer availableCoin) {
        return activity.availableCoin = availableCoin;
    }

    public static Integer getTotalCoin(PublishPlayActivity activity) {
        return activity.totalCoin;
    }

    public static Integer getAvailableCoin(PublishPlayActivity activity) {
        return activity.availableCoin;
    }

    public static Wallet getWallet(PublishPlayActivity activity) {
        return activity.wallet;
    }

    /**
     * 邀请女性用户
     *
     * @param users         邀请的用户信息
     * @param createTaskId 发布的任务ID
     */
    public final void showInviteDialog(PlayRecommendUserBean users, int createTaskId) {
        // With no recommended users, the invite step is skipped and the success dialog is shown
        // straight away.
        dismissMessage();

        if (users == null || users.users == null || users.users.isEmpty()) {
            showSuccessDialog();
            return;
        }

        // The dialog is built once and cannot be cancelled, so it closes only through the listener
        // paths below. The listener is replaced on each call to capture the current task id.
        if (inviteDialog == null) {
            inviteDialog = new PlayInviteDialog(this);
            inviteDialog.setCancelable(false);
        }
        inviteDialog.setUsers(users.users);
        inviteDialog.setListener(new PlayInviteDialog.PlayInviteListener() {

            @Override
            public void onConfirm(String inviteUserIds) {
                // An empty selection keeps the dialog open and prompts the user to choose someone.
                if (TextUtils.isEmpty(inviteUserIds)) {
                    ToastHelper.showBottom(PublishPlayActivity.this, "请选择邀请的女性");
                    return;
                }
                sendInvite(PublishPlayActivity.this, inviteUserIds, createTaskId);
            }

            @Override
            public void onDismiss() {
                // Closing the invite dialog without sending still ends on the success dialog.
                getInviteDialog(PublishPlayActivity.this).dismiss();
                showSuccessDialogFor(PublishPlayActivity.this);
            }
        });
        inviteDialog.show();
    }

    public static PlayInviteDialog getInviteDialog(PublishPlayActivity activity) {
        return activity.inviteDialog;
    }

    /**
     * The second argument goes straight to `inviteUser` as its invited-user id string.
     */
    public static void sendInvite(PublishPlayActivity activity, String taskId, int createTaskId) {
        activity.inviteUser(taskId, createTaskId);
    }

    public static void requestInviteUsers(PublishPlayActivity activity, int createTaskId) {
        activity.loadInviteUsers(createTaskId);
    }

    /**
     * 设置了要邀请的女性用户
     *
     * @param inviteUserIds 选中了要邀请的用户ID
     * @param createTaskId  发布的任务ID
     */

    public final void inviteUser(String inviteUserIds, int createTaskId) {
        // Success and failure both close the invite dialog and show the success dialog; a failure
        // shows no error toast.
        showMessage("");
        Disposable subscription = ApiService.getInstance().fetchTaskDetail(inviteUserIds, createTaskId).subscribe(it -> {
            dismissMessage();
            inviteDialog.dismiss();
            showSuccessDialog();
        }, new NetworkErrorHandler("/n3/zvdp-gvlcd/bfnbzc") {
            @Override
            public void handleForestException(ForestException forestException) {
                PublishPlayActivity.this.dismissMessage();
                getInviteDialog(PublishPlayActivity.this).dismiss();
                showSuccessDialogFor(PublishPlayActivity.this);
            }
        });

        disposable.add(subscription);
    }

    /**
     * 加载邀请女性用户列表
     *
     * @param createTaskId 发布的任务ID
     */
    public final void loadInviteUsers(int createTaskId) {
        // Recommended users are requested with the same visibility and city values that were just
        // published.
        Disposable subscription = ApiService.getInstance()
                .fetchRecommendUsers(publicStatus, cityName)
                .subscribe(it -> showInviteDialog(it, createTaskId), new NetworkErrorHandler("/n3/zvdp-gvlcd/rcskllcfw-edcr") {

                    @Override
                    public void handleForestException(ForestException forestException) {
                        // When the list cannot be loaded, the flow skips inviting rather than
                        // leaving the user without an outcome.
                        PublishPlayActivity.this.dismissMessage();
                        // 失败了就改为跳过邀请女神
                        showSuccessDialogFor(PublishPlayActivity.this);
                    }
                });
        disposable.add(subscription);
    }

    /**
     * 发布点玩成功的弹窗
     * 更新成功的弹窗
     */
    public final void showSuccessDialog() {
        // Built once, so its title comes from `editMode` at creation time. The cancel button is
        // hidden, but back-press cancelling is allowed.
        if (successDialog == null) {
            successDialog = new MainDialog(this);

            if (editMode) {
                successDialog.showTitle("点玩修改成功");
            } else {
                successDialog.showTitle("点玩发布成功");
            }

            successDialog.showContent("可以在个人中心查看你发布的点玩噢～");
            successDialog.setCancelVisible(false);
            successDialog.setCancelable(true);
            successDialog.setListener(new CancelableProgress() {

                @Override
                public void cancel() {

                }

                // Confirming ends the screen with `RESULT_OK` for the launcher's request code 8.
                // The `"data"` extra holds whatever `taskInfo` is stored at that moment: the
                // prefilled or server-updated task in edit mode.
                @Override
                public void onProgress(int progress) {
                    Intent intent = new Intent();
                    intent.putExtra("data", getTaskInfo(PublishPlayActivity.this));
                    PublishPlayActivity.this.setResult(Activity.RESULT_OK, intent);
                    PublishPlayActivity.this.finish();
                }
            });
        }

        successDialog.show();
    }

    /**
     * 显示支付弹窗
     *
     * @param totalCoin     本次消耗的彩蛋币
     * @param availableCoin 剩余彩蛋币数量
     */
    public static void showPayDialogFor(PublishPlayActivity activity, Integer totalCoin, Integer availableCoin) {
        activity.showPayDialog(totalCoin, availableCoin);
    }

    /**
     * The dialog is created once. The amounts and the listener are refreshed on every call, which
     * lets a wallet reload after recharge reuse it with the new balance.
     */
    public final void showPayDialog(Integer totalCoin, Integer availableCoin) {
        if (payDialog == null) {
            payDialog = new PublishPlayPayDialog(PublishPlayActivity.this);
        }
        payDialog.updateAmount(totalCoin.toString(), availableCoin.toString());
        payDialog.setActionListener(new PublishPlayPayDialog.PayActionListener() {


            @Override

            public void onCancel() {
                // 点击取消支付
            }


            @Override
            public void onConfirm() {
                EventTracker.onEvent("点击确认支付", 12012);
                confirmPay(PublishPlayActivity.this);
            }


            @Override
            public void onRecharge() {
                EventTracker.onEvent("点击去充值", 12013);
                openRecharge(PublishPlayActivity.this);
            }
        });
        payDialog.show();
    }

    public static void confirmPay(PublishPlayActivity activity) {
        activity.publishTask();
    }


    public static void openRecharge(PublishPlayActivity activity) {
        activity.showRechargeDialog();
    }

    /**
     * 点击去充值的弹窗
     */
    public final void showRechargeDialog() {
        // Without a loaded wallet there is no order type or wallet to build the recharge list, so
        // nothing opens.
        if (wallet == null) {
            return;
        }
        if (rechargeDialog == null) {
            // The result callback receives a status code and the recharged amount. Only
            // `PayManager.successCode` triggers the follow-up work.
            rechargeDialog = new RechargeListDialog(this, disposable, wallet.getOrderType(), wallet, (code, amount) -> {
                if (code == PayManager.successCode) {
                    EventTracker.onEvent("点玩-支付页面-点击去充值-充值成功",3612);
                    // 重新获取虚拟币余额
                    loadWallet(true);
                    // 更新当前的彩蛋用户对象
                    UserInfo user = UserManager.getInstance().getUser(KvStore.getLong("uid", 0L));
                    // Adds the recharged amount to the cached user's currency, saves the user, and
                    // posts it on the user-info channel so other listeners see the new balance.
                    user.setVirtualCurrency(user.getVirtualCurrency() + amount);
                    UserManager.getInstance().saveUser(user);
                    // 更新登录用户的彩蛋币信息
                    UserInfoBus.getInstance().getUserInfoChannel().post(user);
                }
            });
        }
        // A second request while the dialog is already up is ignored rather than showing it twice.
        if (rechargeDialog.isShowing()) {
            return;
        }
        // The displayed balance is the activity's last known `availableCoin`.
        rechargeDialog.setBalance(availableCoin.toString());
        rechargeDialog.show();
    }

    public static void showSuccessDialogFor(PublishPlayActivity activity) {
        activity.showSuccessDialog();
    }

    public static PlayListBean.ListBean.TaskInfoBean getTaskInfo(PublishPlayActivity activity) {
        return activity.taskInfo;
    }

    /**
     * 显示奖励人数选择器
     */
    public final void showPeopleNumPicker() {
        // The head-count options are fixed at 1 through 5 and built only on first use.
        if (peoplePicker == null) {
            List<Integer> peopleOptions = new ArrayList<>();
            peopleOptions.add(1);
            peopleOptions.add(2);
            peopleOptions.add(3);
            peopleOptions.add(4);
            peopleOptions.add(5);
            peoplePicker = new WheelPicker<>(this, peopleOptions);
        }
        peoplePicker.setTitleRes(R.string.publish_play_people_view_select);
        // The listener is set on each call. Picking a value stores it, recomputes the total and
        // updates the label.
        peoplePicker.setConfirmListener((position, item) -> {
            playerNum = item;
            updateTotalCoin();
            mTvNumber.setText(item.toString());
        });
        peoplePicker.showDialog();
    }

    /**
     * 显示彩蛋币数量选择器
     */
    public final void showCoinPicker() {
        // The resource fallback applies only when no type has supplied options yet. Each entry is
        // parsed with `Integer.parseInt`.
        if (coinOptions == null) {
            String[] values = getResources().getStringArray(R.array.playCoin);
            coinOptions = new ArrayList<>();
            for (String coin : values) {
                coinOptions.add(Integer.parseInt(coin));
            }
        }
        // A reused picker is refreshed with `updateItems`, so switching types shows that type's
        // coin list.
        if (coinPicker == null) {
            coinPicker = new WheelPicker<>(this, coinOptions);
            coinPicker.setTitleRes(R.string.publish_play_money_view_select);
        } else {
            coinPicker.updateItems(coinOptions);
        }
        coinPicker.setConfirmListener((position, item) -> {
            coinPerPerson = item;
            updateTotalCoin();
            mTvSingle.setText(item.toString());
        });
        coinPicker.showDialog();
    }

    /**
     * 加载发布点玩时可用的奖励彩蛋币
     */
    public final void loadPublishConfig() {
        // The configuration response, through `PublishConfigCallback`, selects the type tab and
        // closes the message state.
        showMessage("");
        Disposable subscription = ApiService.getInstance().fetchPublishConfig()
                .subscribe(new PublishConfigCallback(this), new NetworkErrorHandler("/n3/zvdp-gvlcd/yeijbdu-skftbg") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        PublishPlayActivity.this.dismissMessage();
                        String errorMsg = forestException.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "获取数据异常" : errorMsg);
                    }
                });
        disposable.add(subscription);

        // The wallet is fetched alongside the configuration without opening the pay dialog, so
        // `wallet` and `availableCoin` are ready before the user confirms.
        loadWallet(false);
    }


    /**
     * 首次进入时显示奖励区域的引导
     */
    public final void showGuideOnce() {
        // The flag is written before the guide is shown, so it appears at most once per stored
        // preference, even if this screen is left early.
        if (KvStore.getBoolean("isNewPublishPlay", false)) {
            return;
        }
        KvStore.putBoolean("isNewPublishPlay", true);
        View v = LayoutInflater.from(this).inflate(R.layout.high_light_play_selecter, null);
        // Corner radius of 8 dp, converted to pixels, for the highlight around the reward area.
        int round = DisplayUtils.dp2px(8.0F);
        HighlightGuide guide = HighlightGuide.with(this);
        guide.setBackgroundColor(ContextCompat.getColor(this, R.color.black_50));
        LayoutParams[] highlights = new LayoutParams[1];
        LayoutParams.Builder builder = new LayoutParams.Builder();
        // Anchors the single highlight on the reward area's view and shows the inflated guide
        // layout as its content.
        builder.setPosition(R.id.ll_reward);
        builder.setContentView(v);
        builder.setListener(new Header(round, round, 0f));
        builder.setBounds(new Bounds(0, 0, 0, 0));
        builder.setWidth(2);
        highlights[0] = builder.build();
        guide.addHighlights(highlights);
        guide.show();
    }

}
