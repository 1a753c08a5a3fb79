/*
 * Shows a membership purchase screen and takes payment for it. When the view is first created, it
 * reads entry codes from the arguments, loads the current user, sets up a horizontal price list
 * and a three-column privilege grid, and requests prices from the server. MemberPriceCallback
 * fills the list, the help-recharge entry, the share config and an optional limited-time
 * countdown, and the countdown fetches prices again when it ends. Picking a price updates the pay
 * buttons and the pay dialog. Confirming the dialog runs submitPayment, which orders either for
 * buidCode or for a uid entered in the help-recharge dialog (pendingBuid), then on success records
 * analytics and updates the stored user. Scrolling hides the bottom pay bar, and it comes back
 * once scrolling settles past a threshold.
 */
package com.callelio.mjpd.fragment;

import api.ApiService;

import app.dialog.RoundedCornersTransform;
import app.dialog.ShareDialog;
import app.function.ThrowingConsumer;
import app.pay.PayManager;
import app.util2.KvStore;
import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.adapter.MemberPriceAdapter;
import com.callelio.mjpd.adapter.PowerAdapter;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.MemberPrice;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.GridDecoration;
import com.callelio.mjpd.widget.HelpRechargeDialog;
import com.callelio.mjpd.widget.HelpRechargeSuccessDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.MemberCenterPayDialog;
import com.callelio.mjpd.widget.SpacesItemDecoration;
import com.callelio.mjpd.widget.VerifyDialog;

import api.callback.NetworkErrorHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import state.MemberState;


import listener.PaySuccessConfirmListener;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

import analytics.EventTracker;

import user.UserManager;

public class MemberCenterFragment extends BaseFragment {

    @BindView(R.id.tv_pay_now)
    public TextView mTtPayNow;
    @BindView(R.id.tv_pay_now_two)
    public TextView mTtPayNowTwo;
    @BindView(R.id.tv_helpConfig)
    public TextView mTvHelpConfig;
    @BindView(R.id.tv_activtiyContent)
    public TextView mTvActivtiyContent;
    @BindView(R.id.tv_hour)
    public TextView mTvHour;
    @BindView(R.id.tv_minutes)
    public TextView mTvMinutes;
    @BindView(R.id.ll_time)
    public LinearLayout mLlTime;
    @BindView(R.id.ll_times)
    public LinearLayout mLlTimes;
    @BindView(R.id.tv_seconds)
    public TextView mTvSeconds;
    @BindView(R.id.rv_power)
    public RecyclerView rvPower;
    @BindView(R.id.rv_price)
    public RecyclerView rvPrice;
    @BindView(R.id.tv_vipContent)
    public TextView mTvVipContent;
    @BindView(R.id.tv_vipContentBottom)
    public TextView mTvVipContentBottom;
    /**
     * Built in initViews with submitPayment as its confirm action; the normal pay buttons open it
     * with showWithHelp(false) and the help-recharge path with showWithHelp(true).
     */
    public MemberCenterPayDialog payDialog;
    /**
     * Created lazily on first use and then reused, so its listener is attached only once.
     */
    public HelpRechargeDialog helpRechargeDialog;
    @BindView(R.id.male_member_privilege)
    public LinearLayout mLlMaleMemberPrivilege;
    @BindView(R.id.female_member_privilege)
    public LinearLayout mLlFemaleMemberPrivilege;
    @BindView(R.id.iv_glint)
    public ImageView mIvGlint;
    @BindView(R.id.iv_glint2)
    public ImageView mIvGlint2;
    @BindView(R.id.fl_bottom)
    public FrameLayout mFlBottom;
    @BindView(R.id.scrollView)
    public NestedScrollView mScrollView;
    /**
     * Cached inflated view: while it is non-null, createContentView returns it without binding or
     * setting up again; onDestroyView clears it.
     */
    public View rootView;
    public Unbinder unbinder;
    public UserInfo userInfo;
    public MemberPriceAdapter priceAdapter;

    /**
     * Entry code from the arguments; it picks which analytics events trackRechargeSuccess,
     * trackPayConfirm and trackPayResult send, and is passed as the source in reportWithSource.
     */
    public int eventCode;
    /**
     * Read from the arguments with default 0 and used only to choose events in
     * trackRechargeSuccess.
     */
    public int rechargeCode;
    /**
     * Order type for help-recharge orders, filled from helpConfig only when that feature is
     * switched on in the price response.
     */
    public int orderType;
    /**
     * Set by the price adapter's selection callback; it stays null until an item is selected, and
     * the pay buttons do nothing while it is null.
     */
    public MemberPrice.ListBean selectedPrice;
    public GlobalBean.ShareConfigBean shareConfig;
    public ShareDialog shareDialog;
    /**
     * Order type for an ordinary purchase, taken from the price response.
     */
    public int memberType;
    /**
     * The long argument "buidCode" narrowed to int; it becomes the order's buid when pendingBuid
     * is 0 and is the source id in reportWithSource calls.
     */
    public int buidCode;
    /** 代充的用户id */
    public long pendingBuid;
    /** 埋点--停留时间开始点 */
    public long startTime;
    /**
     * At most one timer is kept: startCountdown cancels the previous one before replacing it, and
     * onDestroyView cancels it so its callbacks stop touching views.
     */
    public CountDownTimer countDownTimer;
    public VerifyDialog verifyDialog;

    /**
     * A null or empty text hides the top label and blanks the bottom one; the bottom label's
     * visibility is left to the scroll animations.
     */
    public final void setVipContent(String vipContent) {
        if (!TextUtils.isEmpty(vipContent)) {
            mTvVipContent.setText(vipContent);
            mTvVipContent.setVisibility(View.VISIBLE);
            mTvVipContentBottom.setText(vipContent);
        } else {
            mTvVipContentBottom.setText("");
            mTvVipContent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the view is already at the target visibility. A GONE view is made VISIBLE
     * first so the animation can be seen, and the target visibility is applied only in
     * onAnimationEnd, so hiding plays the exit animation before the view disappears.
     */
    public final void animateVisibility(final View view, final int visibility, @AnimRes int anim) {
        if (view == null) return;
        if (view.getVisibility() == visibility) return;
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Stops any running animation on the view before the new one starts, so the enter and exit
        // animations do not overlap.
        view.clearAnimation();
        final Animation a = AnimationUtils.loadAnimation(activity, anim);
        view.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * The listener's onRecharge stores the entered uid in pendingBuid so submitPayment orders for
     * that user, then opens the pay dialog in help mode; onInvite opens the share dialog.
     */
    public final void showHelpRechargeDialog() {
        if (helpRechargeDialog == null) {
            helpRechargeDialog = new HelpRechargeDialog(activity);
            helpRechargeDialog.setListener(new HelpRechargeDialog.RechargeListener() {
                @Override
                public void onRecharge(long uid) {
                    pendingBuid = uid;
                    payDialog.showWithHelp(true);
                }

                @Override
                public void onInvite() {
                    showShareDialog();
                }
            });
        }
        helpRechargeDialog.show();
    }

    /**
     * Event names are chosen by userInfo.getIsNew() (1 gives the "new_" variant), then by
     * rechargeCode and the selected package key. The user-dependent part needs selectedPrice to be
     * set. The eventCode switch at the end runs even when userInfo is null.
     */
    public final void trackRechargeSuccess() {
        if (userInfo != null) {
            EventTracker.onEvent(App.getInstance(), userInfo.getIsNew() == 1 ? "today_new_male_recharge_number" : "today_male_recharge_number");
            EventTracker.onEvent(App.getInstance(), "today_male_recharge_total");
            switch (rechargeCode) {
                case 65:
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_detail_private_recharge_success" : "male_detail_private_recharge_success");
                    break;
                case 66:
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_detail_account_recharge_success" : "male_detail_account_recharge_success");
                    break;
                case 67:
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_detail_album_recharge_success" : "male_detail_album_recharge_success");
                    break;
                case 96://注册页
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_sign_up_recharge_success" : "male_sign_up_recharge_success");
                    break;
                case 89://发布约约
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_publish_appointment_recharge_success" : "male_publish_appointment_recharge_success");
                    break;
                case 88://发布动态
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_publish_dynamic_recharge_success" : "male_publish_dynamic_recharge_success");
                    break;
                default:
                    break;
            }

            // Keys not listed below, such as "sevenDay", leave rechargePackage empty, and the
            // "member" parameter is sent with that empty value.
            String rechargePackage = "";
            switch (selectedPrice.getKey()) {//套餐id
                case "halfMonth":
                    rechargePackage = "半个月";
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_recharge_half_a_months_success" : "male_recharge_half_a_months_success");
                    break;
                case "oneMonth":
                    rechargePackage = "一个月";
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_recharge_one_months_success" : "male_recharge_one_months_success");
                    break;
                case "threeMonth":
                    rechargePackage = "三个月";
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_recharge_three_months_success" : "male_recharge_three_months_success");
                    break;
                case "sixMonth":
                    rechargePackage = "六个月";
                    EventTracker.onEvent(activity, userInfo.getIsNew() == 1 ? "new_male_recharge_six months_success" : "male_recharge_six months_success");
                    break;
                default:
                    break;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("member", rechargePackage);
            EventTracker.onEventWithParams(activity, userInfo.getIsNew() == 1 ? "new_male_enter_member_center_pay_success" : "male_enter_member_center_pay_success", data);
        }

        // Several entry codes share one event; for example, 5, 8, 9 and 10 all report the
        // community recharge event.
        switch (eventCode) {
            case 1://会员中心充值成功
                EventTracker.onEvent(activity, "user_center_member_recharge_success");
                break;
            case 5:
            case 8:
            case 9:
            case 10://社区充值成功
                EventTracker.onEvent(activity, "community_recharge_success");
                break;
            case 21:
            case 52://访客私密
                EventTracker.onEvent(activity, "user_center_visitor_recharge_success");
                break;
            case 7://用户详情会员横幅充值成功
                EventTracker.onEvent(activity, "user_detail_banner_recharge_success");
                break;
            case 22://用户列表横幅充值成功
                EventTracker.onEvent(activity, "home_list_banner_recharge_success");
                break;
            // Case 23 has no break, but it falls only into the empty default.
            case 23://首页右下角充值成功
                EventTracker.onEvent(activity, "home_suspension_banner_recharge_success");
            default:
                break;
        }
    }

    /**
     * Empty hook that createContentView calls right after initViews.
     */
    @Override
    public void initPage() {

    }

    /* ------------------------------------- 初始化页面 ------------------------------- */

    public final void initViews() {
        // Without arguments the codes stay at their field defaults, so eventCode is 0 and not 1;
        // the default of 1 applies only when a bundle exists without that key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventCode = bundle.getInt("eventCode", 1);//入口code
            rechargeCode = bundle.getInt("rechargeCode", 0);
            // The stored long is cast to int, so a value outside the int range wraps around.
            buidCode = (int) bundle.getLong("buidCode", 0);
        }
        // The loading indicator is dismissed in MemberPriceCallback or in the request's error
        // handler.
        showLoading("");


        payDialog = new MemberCenterPayDialog(activity, this::submitPayment);
        EventTracker.reportWithSource("进入会员中心", 6501, eventCode, buidCode);
        // Looks up the current user by the uid stored under "uid" (0 when absent). userInfo is
        // used without a null check right below, so setup relies on this lookup returning a user.
        long careTaker = KvStore.getLong("uid", 0L);
        userInfo = UserManager.getInstance().getUser(careTaker);
        // Selection callback: for a price of 30 the buttons read "¥30领取", with only the first
        // character, the yuan sign, at 70% size. The wallet option is selectable only when the
        // wallet covers the price; a wallet of 20 against 30 disables it.
        priceAdapter = new MemberPriceAdapter(activity, item -> {
            selectedPrice = item;
            int price = item.getCashPrice();
            SpannableString strPrice = new SpannableString("¥" + price + "领取");
            strPrice.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTtPayNow.setText(strPrice);
            mTtPayNowTwo.setText(strPrice);
            payDialog.setPayMoney(price);
            payDialog.setPaymentSelectable(userInfo.getWallet() >= price);
            setVipContent(selectedPrice.getRechargeButtonBottomDesc());
        });
        rvPrice.setAdapter(priceAdapter);
        rvPrice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvPrice.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dp2px(8.0F), 0));

        // Gender 0 shows the male privilege block and any other value shows the female one.
        if (userInfo.getGender() == 0) {
            mLlMaleMemberPrivilege.setVisibility(View.VISIBLE);
            mLlFemaleMemberPrivilege.setVisibility(View.GONE);
        } else {
            mLlFemaleMemberPrivilege.setVisibility(View.VISIBLE);
            mLlMaleMemberPrivilege.setVisibility(View.GONE);
        }

        // Three equal columns with 16dp spacing; the adapter picks its privilege list from the
        // user's gender.
        rvPower.setLayoutManager(new GridLayoutManager(activity, 3));
        rvPower.addItemDecoration(new GridDecoration(3, DisplayUtils.dp2px(16.0F), 0));
        rvPower.setAdapter(new PowerAdapter(userInfo.getGender()));

        // Requested after the adapter is attached so the callback can fill it directly.
        requestPrices();

        // The same glint image goes into two views, each clipped by RoundedCornersTransform(49).
        Glide.with(activity).load(R.mipmap.member_center_glint)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(49)))
                .into(mIvGlint);

        Glide.with(activity).load(R.mipmap.member_center_glint)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(49)))
                .into(mIvGlint2);

    }

    /**
     * Pads single digits with a leading zero: 7 becomes "07", while 12 and 123 are left as they
     * are.
     */
    public final String formatTwoDigits(final long number) {
        return (number < 10L ? "0" : "") + number;
    }

    /**
     * Returns when the fragment is not attached. The dialog is reused, but the config is applied
     * on every show so it reflects the latest price response; shareConfig is null until prices
     * have loaded.
     */
    public final void showShareDialog() {
        if (getActivity() == null) return;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.setShareConfig(shareConfig);
        shareDialog.show();
    }

    /**
     * Returns when not attached; the verify dialog is created once and reused.
     */
    public final void showVerifyDialog() {
        if (getActivity() == null) return;
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this,1);
        }
        verifyDialog.show();
    }

    /* ------------------------------------- 生命周期相关 ------------------------------- */

    @Override
    public void onDestroyView() {
        // Stay time is reported first; the timer is cancelled so onTick and onFinish stop touching
        // views that are about to be unbound.
        trackStayTime();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the cached view makes the next createContentView inflate, bind and initialise
        // again.
        rootView = null;
        super.onDestroyView();
    }

    /* ----------------------------------------- 网络请求接口及回调 ------------------------------*/

    public final void requestPrices() {
        // The response goes to MemberPriceCallback, which holds the fragment weakly. On failure
        // the handler only dismisses the loading indicator, so the list stays empty and
        // selectedPrice stays null.
        Disposable subscription = ApiService.getInstance().fetchMemberPrice()
                .subscribe(new MemberPriceCallback(this),
                        new NetworkErrorHandler("/n3/edcr/lclicr-scfzcr") {
                            @Override
                            public void handleForestException(ForestException e) {
                                dismissLoading();
                            }
                        });
        disposables.add(subscription);
    }

    /*------------------------------------ OnClick ---------------------------------*/

    @OnClick(value = {R.id.tv_pay_now_two, R.id.tv_pay_now, R.id.tv_helpConfig})
    public void onViewClicked(View view) {
        // Both pay buttons clear pendingBuid so the order goes to buidCode. A user with gender 1
        // whose verify status is not 2 gets the verify dialog instead, and with no price selected
        // nothing happens.
        switch (view.getId()) {
            case R.id.tv_pay_now:
            case R.id.tv_pay_now_two:
                pendingBuid = 0;
                if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() != 2) {
                    showVerifyDialog();
                    return;
                }
                if (selectedPrice==null) return;
                payDialog.showWithHelp(false);
                break;
            case R.id.tv_helpConfig:
                // Non-VIP users (isVip 0) only get a toast; VIPs start a help recharge with
                // pendingBuid reset until a uid is entered.
                if (userInfo.getIsVip() == 0) {
                    ToastHelper.showBottom(activity, "该功能只对会员用户开放");
                    return;
                }
                pendingBuid = 0;
                showHelpRechargeDialog();
                break;
        }
    }

    /**
     * Puts the arguments under the keys initViews reads; buid is stored as a long and read back
     * narrowed to int.
     */
    public static MemberCenterFragment newInstance(int eventCode, int rechargeCode, long buid) {
        MemberCenterFragment fragment = new MemberCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("eventCode", eventCode);
        bundle.putInt("rechargeCode", rechargeCode);
        bundle.putLong("buidCode", buid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the fragment through a WeakReference so a response that arrives late does not keep it
     * alive; accept returns when the fragment has been collected.
     */
    public static class MemberPriceCallback implements ThrowingConsumer<MemberPrice> {

        public WeakReference<MemberCenterFragment> reference;

        public MemberPriceCallback(MemberCenterFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(MemberPrice memberPrice) {
            if (reference == null || reference.get() == null) return;
            MemberCenterFragment fragment = reference.get();
            fragment.dismissLoading();

            fragment.memberType = memberPrice.getType();
            fragment.showVipBanner(memberPrice);

            // The help-recharge entry and orderType are set only when switchX is 1; otherwise the
            // entry keeps its layout visibility and orderType keeps its previous value.
            if (memberPrice.helpConfig != null && memberPrice.helpConfig.switchX == 1) {//显示代充
                fragment.mTvHelpConfig.setVisibility(View.VISIBLE);
                fragment.orderType = memberPrice.helpConfig.orderType;
            }
            fragment.shareConfig = memberPrice.shareConfig;
            // Flag is 1 when any item's original monthly average differs from its current one:
            // items (30,30) and (25,20) give 1, while all-equal items give 0.
            int hasDiscount=0;
            for (MemberPrice.ListBean item:memberPrice.getList()){
                if (item.getOrigin_average_month_cash()!=item.getAverage_month_cash()){
                    hasDiscount=1;
                    break;
                }
            }
            fragment.priceAdapter.setData(memberPrice.getList(), fragment.userInfo.getIsVip()==1,hasDiscount);
            // Posted so the scroll to the recommended item runs after the new data has been laid
            // out.
            fragment.rvPrice.post(() -> fragment.rvPrice.scrollToPosition(fragment.priceAdapter.getRecommendPosition()));

            // Both transitions are begun before the visibility and background changes below, so
            // those changes animate.
            TransitionManager.beginDelayedTransition(fragment.rvPrice, new Explode());
            TransitionManager.beginDelayedTransition((ViewGroup) fragment.rvPrice.getParent(), new ChangeBounds());
            MemberPrice.ActivityBean act = memberPrice.getActivity();
            if (act != null) {
                if (!TextUtils.isEmpty(act.getContent())) {
                    fragment.mTvActivtiyContent.setText(act.getContent());
                    fragment.mLlTime.setVisibility(View.VISIBLE);
                }
                // getEndTime is in seconds, so it is multiplied by 1000 to compare with
                // currentTimeMillis; an end 1000 s ahead gives 1,000,000 ms, and only a positive
                // remainder starts the countdown.
                if (act.is_limit_time() == 1) {
                    long remainingTime = act.getEndTime() * 1000L - System.currentTimeMillis();
                    if (remainingTime > 0) {
                        fragment.mLlTime.setBackgroundResource(R.mipmap.member_center_time_bg);
                        fragment.mLlTime.setVisibility(View.VISIBLE);
                        fragment.mLlTimes.setVisibility(View.VISIBLE);
                        fragment.startCountdown(remainingTime);
                    }
                } else if (!TextUtils.isEmpty(act.getContent())){
                    fragment.mLlTime.setBackgroundResource(R.mipmap.member_center_time_bg_short);
                }
            }
        }
    }

    /**
     * Sends one report for the package key and one for the entry code; keys and codes not listed
     * send nothing.
     */
    public final void trackPayConfirm() {
        switch (selectedPrice.getKey()) {//套餐id
            case "sevenDay":
                EventTracker.reportWithSource("点击立即开通", 6511, eventCode, buidCode);
                break;
            case "halfMonth":
                EventTracker.reportWithSource("点击立即开通", 6512, eventCode, buidCode);
                break;
            case "oneMonth":
                EventTracker.reportWithSource("点击立即开通", 6513, eventCode, buidCode);
                break;
            case "threeMonth":
                EventTracker.reportWithSource("点击立即开通", 6514, eventCode, buidCode);
                break;
            case "sixMonth":
                EventTracker.reportWithSource("点击立即开通", 6515, eventCode, buidCode);
                break;
            default:
                break;
        }
        switch (eventCode) {
            case 21:
                EventTracker.report("谁看过我-确认支付", 80107);
                EventTracker.onEvent(activity, "visitor_pay_view_pay_confirm");
                break;
            case 7://用户详情页会员
                EventTracker.report("用户详情-确认支付vip", 80404);
                EventTracker.onEvent(activity, "detail_pay_view_pay_vip_confirm");
                break;
            case 2://阅后即焚
                EventTracker.report("阅后即焚-确认支付", 80203);
                EventTracker.onEvent(activity, "fire_pay_view_pay_confirm");
                break;
            case 10://发布动态
                EventTracker.report("发布动态-确认支付", 80504);
                EventTracker.onEvent(activity, "publish_dynamic_pay_view_pay_confirm");
                break;
            case 50://地图找人
                EventTracker.report("地图找人-确认支付", 80003);
                EventTracker.onEvent(activity, "map_pay_view_pay_confirm");
                break;
            case 51://聊天回复第4条
                EventTracker.report("聊天回复第4条-确认支付", 80303);
                EventTracker.onEvent(activity, "chat_pay_view_pay_confirm");
                break;
            case 52://谁看过我-条目
                EventTracker.report("谁看过我-条目-确认支付", 80103);
                EventTracker.onEvent(activity, "visitor_item_pay_view_pay_confirm");
                break;
            default:
                break;
        }
    }

    /**
     * The timer runs 6000 ms longer than the remaining time and ticks every second. Ticks are
     * rounded to the nearest second: for 3,600,000 ms the timer runs 3,606,000 ms and the first
     * tick shows about 01:00:06. onFinish fetches prices again and hides the time bar.
     */
    public final void startCountdown(long mill) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(mill + 6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(Math.round(millisUntilFinished / 1000d));
            }

            @Override
            public void onFinish() {
                requestPrices();
                mLlTime.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * When pendingBuid is 0 the order is for buidCode with memberType; otherwise it is for the
     * helped uid, narrowed to int, with orderType from helpConfig. Key and amount come from
     * selectedPrice.
     */
    public final void submitPayment() {
        trackPayConfirm();
        RequestOrder requestOrder = new RequestOrder();
        if (pendingBuid ==0) {
            requestOrder.setBuid(buidCode);
            requestOrder.setType(memberType);
        } else {
            requestOrder.setBuid((int) pendingBuid);
            requestOrder.setType(orderType);
        }
        requestOrder.setKey(selectedPrice.getKey());
        requestOrder.setAmount(selectedPrice.getCashPrice());

        // The pay type is read when the payment is submitted, and the same value decides the
        // wallet deduction below.
        int payType = payDialog.getSelectedPayType();
        PayManager.pay(activity, disposables, payType, requestOrder, (i, result, s) -> {
            // Every outcome is tracked first, whether success, cancel or failure.
            trackPayResult(result);

            if (result == PayManager.successCode) {
                // A help recharge only shows its success dialog and returns, so no success
                // analytics run and the local user is not changed, since the membership went to
                // the helped uid.
                if (pendingBuid != 0) {
                    HelpRechargeSuccessDialog dialog1 = new HelpRechargeSuccessDialog(activity);
                    dialog1.show();
                    return;
                }

                EventTracker.reportWithSource("支付成功", 6550, eventCode, buidCode);
                trackRechargeSuccess();

                EventTracker.paySuccessFlag=1;
                // pay type 2 is paid from the wallet balance
                if (payType == 2) {
                    // Mirrors the deduction locally: a wallet of 100 and an amount of 30 leave 70.
                    userInfo.setWallet(userInfo.getWallet() - requestOrder.getAmount());
                }


                // Marks the local user as VIP, then saves it and pushes it through UserManager so
                // other screens see the new state.
                userInfo.setIsVip(1);
                MemberState.needUpgrade = false;
                userInfo.setIsVerifyCode(1);
                UserManager.getInstance().saveUser(userInfo);
                UserManager.getInstance().updateUserInfo(userInfo);

                MainDialog dialog = new MainDialog(activity);
                dialog.setCancelVisible(false);
                dialog.showTitle(getString(R.string.member_pay_success_title));
                dialog.showContent(getString(R.string.member_pay_success_content, selectedPrice.getTitle()));
                dialog.setListener(new PaySuccessConfirmListener(this));
                // When the list view exists, the success dialog is shown after 150 ms on that
                // view's queue; otherwise it is shown at once.
                if (rvPrice != null) {
                    rvPrice.postDelayed(() -> {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }, 150);
                } else {
                    dialog.show();
                }
            } else if (result == PayManager.cancelCode) {
                ToastHelper.showBottom(activity, "支付取消！");
            } else {
                ToastHelper.showBottom(activity, "支付失败！");
            }
        });
    }

    /**
     * The banner is forwarded only when the response has one and the host is MemberCenterActivity.
     */
    public final void showVipBanner(MemberPrice memberPrice) {
        if (memberPrice.getVipBanner() != null && activity instanceof MemberCenterActivity) {
            ((MemberCenterActivity) activity).showVipBanner(memberPrice.getVipBanner());
        }
    }

    /**
     * Sends the result code under the key "result" for the listed entry codes; other codes send
     * nothing.
     */
    public final void trackPayResult(int result) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("result", result);
        switch (eventCode) {
            case 21:
                EventTracker.reportWithParams("谁看过我-支付成功/支付失败", 80008, map);
                EventTracker.onEventWithParams(activity, "visitor_pay_view_pay_result", map);
                break;
            case 7://用户详情页会员
                EventTracker.reportWithParams("用户详情-支付vip成功/支付失败", 80405, map);
                EventTracker.onEventWithParams(activity, "detail_pay_view_pay_vip_result", map);
                break;
            case 2://阅后即焚
                EventTracker.reportWithParams("阅后即焚-支付成功/支付失败", 80204, map);
                EventTracker.onEventWithParams(activity, "fire_pay_view_pay_result", map);
                break;
            case 10://发布动态
                EventTracker.reportWithParams("发布动态-支付成功/支付失败", 80505, map);
                EventTracker.onEventWithParams(activity, "publish_dynamic_pay_view_pay_result", map);
                break;
            case 50://地图找人
                EventTracker.reportWithParams("地图找人-支付成功/支付失败", 80004, map);
                EventTracker.onEventWithParams(activity, "map_pay_view_pay_result", map);
                break;
            case 51://聊天回复第4条
                EventTracker.reportWithParams("聊天回复第4条-支付成功/支付失败", 80304, map);
                EventTracker.onEventWithParams(activity, "chat_pay_view_pay_result", map);
                break;
            case 52://谁看过我-条目
                EventTracker.reportWithParams("谁看过我-条目-支付成功/支付失败", 80104, map);
                EventTracker.onEventWithParams(activity, "visitor_item_pay_view_pay_result", map);
                break;
            default:
                break;
        }
    }

    /** 埋点--停留时间 */
    public final void trackStayTime() {
        TreeMap<String, Object> map = new TreeMap<>();
        // Whole seconds since createContentView set startTime; integer division turns 2500 ms into
        // 2.
        map.put("stay_time", (System.currentTimeMillis() - startTime) / 1000);
        EventTracker.reportWithParams("会员页停留", 7303, map);
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives hour 1, min 62 % 60 = 2 and
     * second 5, shown as "01", "02", "05". Hours are not wrapped at 24, so 90000 s shows "25".
     */
    public void updateCountdown(long remainingTimeInSecond) {
        long min = remainingTimeInSecond / 60;
        long hour = min / 60;
        min = min % 60;
        long second = remainingTimeInSecond % 60;
        mTvHour.setText(formatTwoDigits(hour));
        mTvMinutes.setText(formatTwoDigits(min));
        mTvSeconds.setText(formatTwoDigits(second));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept until the view is destroyed, so binding, the stay-time start
        // and the setup steps run only once per view creation.
        if (rootView == null) {
            // Inflated with no parent and cached in rootView.
            rootView = View.inflate(getActivity(), R.layout.fragment_member_center, null);
            unbinder = ButterKnife.bind(this, rootView);
            startTime = System.currentTimeMillis();
            initViews();
            initPage();
            setupScrollListeners();
        }
        return rootView;
    }

    public final void setupScrollListeners() {
        // Any scroll change starts hiding the bottom bar and the bottom VIP text.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            animateVisibility(mFlBottom, View.GONE, R.anim.anim_exit_from_bottom);
            animateVisibility(mTvVipContentBottom, View.GONE, R.anim.anim_exit_from_bottom);
        });

        // after the finger lifts, poll until scrolling stops, then bring the bottom bars back
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Scroll position from the previous sample; it starts at 0 and carries over between
            // gestures.
            private int lastScrollY = 0;
            // Tag that handleMessage matches to tell its polling messages apart.
            private int scrollWhat = -9983761;
            // Scroll distance, converted from 430dp to pixels, that must be passed before the bars
            // come back.
            private int scrollDis = DisplayUtils.dp2px(430.0F);
            // A no-argument Handler uses the looper of the thread that creates it, here the thread
            // that runs setupScrollListeners.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    if (msg.what == scrollWhat) {
                        // Two equal samples 300 ms apart mean scrolling has stopped. Otherwise the
                        // position is recorded and checked again, so a fling ending at 900 polls
                        // until two samples both read 900.
                        if (lastScrollY == scrollView.getScrollY()) {
                            showBottomBarsIfScrolled(scrollView);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(scrollWhat, scrollView), 300);
                            lastScrollY = scrollView.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Polling starts only when the finger lifts. Returning false leaves the touch to
                // the scroll view.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(scrollWhat, view), 300);
                }
                return false;
            }

            private void showBottomBarsIfScrolled(Object v) {
                NestedScrollView scrollView = (NestedScrollView) v;
                // Below the threshold the bars stay hidden until a later scroll settles past it.
                if (scrollView.getScrollY() > scrollDis) {
                    animateVisibility(mFlBottom, View.VISIBLE, R.anim.anim_enter_from_bottom);
                    animateVisibility(mTvVipContentBottom, View.VISIBLE, R.anim.anim_enter_from_bottom);
                }
            }
        });
    }
}
