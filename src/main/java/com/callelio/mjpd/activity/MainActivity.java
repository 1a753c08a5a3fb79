package com.callelio.mjpd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UpdataDataBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.WindowFocusChangedBean;
import com.callelio.mjpd.bean.respond.AuthFaceidBean;
import com.callelio.mjpd.bean.respond.CityForestObjectBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.MessageFragment;
import com.callelio.mjpd.fragment.PiazzaFragment;
import com.callelio.mjpd.fragment.PlayFragment;
import com.callelio.mjpd.fragment.UserFragment;
import com.callelio.mjpd.widget.HelloDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.callelio.mjpd.widget.ViewSwapper;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.ui.CancelableProgress;
import app.util2.KvStore;
import app.util2.UpdateManager;
import pager.MainPagerAdapter;
import user.UserManager;

/**
 * The main screen: five tabs in a ViewSwapper (home, play, plaza in the centre, messages, me).
 * Another screen opens a tab with startWithTab and a tab key ("page-home", "page-date",
 * "page-dynamic", "page-message", "page-user-centre"); handleInternalUrl follows the same keys
 * and opens the other in-app pages.
 */
public class MainActivity extends BaseActivity {
    public static final String EXTRA_TAB = "tab";
    public static final int TAB_CITY = 0;
    public static final int TAB_APPOINTMENT = 1;
    public static final int TAB_PIAZZA = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_USER = 4;

    /**
     * Sent as the "shareId" header of every request; empty when the app was not opened from a share.
     */
    public static String shareId = "";
    /**
     * The "shareUid" value sent at registration when no one shared the app.
     */
    public static String emptyText = "";
    /**
     * True on the first start of the day for the logged-in user; the date is todayDate.
     */
    public static boolean firstOpenToday;
    public static String todayDate = "";
    /**
     * True while the play (appointment) tab is the one shown.
     */
    public static boolean appointmentTabSelected;

    public RadioGroup mRadioGroup;
    public RadioButton mRbCity;
    public RadioButton mRbAppointment;
    public RadioButton mRbMessage;
    public RadioButton mRbUser;
    public ViewSwapper viewSwapper;
    public TextView mUnreadPointView;
    public View mView;
    public LottieAnimationView mLottieAnimationView;
    public TextView mTvCenter;

    public Unbinder unbinder;
    public int currentTab = -1;
    public MainDialog hiddenUserDialog;
    public VerifyDialog verifyDialog;
    public HelloDialog helloDialog;

    /**
     * The messages tab's dot shows while any message is unread.
     */
    public final Observer<List<IMMessage>> unreadObserver = messages -> showUnreadPoint();

    /**
     * Opens the main screen on the tab the key names.
     */
    public static void startWithTab(Activity activity, String tabKey) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tabKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * The tab index for a tab key, or -1 for any other key.
     */
    public static int tabOf(String tabKey) {
        if (tabKey == null) return -1;
        switch (tabKey) {
            case "page-home":
            case "page-home-new-user":
                return TAB_CITY;
            case "page-date":
                return TAB_APPOINTMENT;
            case "page-dynamic":
                return TAB_PIAZZA;
            case "page-message":
                return TAB_MESSAGE;
            case "page-user-centre":
                return TAB_USER;
            default:
                return -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        firstOpenToday = userInfo != null
                && !todayDate.equals(KvStore.getString("isTodayFirst" + userInfo.getUid()));
        // The update the global config stored at the splash.
        UpdateManager.checkUpdate(this, new Gson().fromJson(KvStore.getString("upgrade"), UpdataDataBean.VersionDataBean.class));

        viewSwapper.setAdapter(new MainPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case TAB_APPOINTMENT:
                        return PlayFragment.newInstance(0);
                    case TAB_PIAZZA:
                        return PiazzaFragment.newInstance(0);
                    case TAB_MESSAGE:
                        return new MessageFragment();
                    case TAB_USER:
                        return new UserFragment();
                    default:
                        return CityFragment.newInstance("");
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // clearCheck also reports the button it unchecks; only a checked button picks a tab.
            if (checkedId != -1 && !((RadioButton) group.findViewById(checkedId)).isChecked()) return;
            if (checkedId == R.id.rb_city) {
                selectTab(TAB_CITY);
            } else if (checkedId == R.id.rb_appointment) {
                selectTab(TAB_APPOINTMENT);
            } else if (checkedId == R.id.rb_message) {
                selectTab(TAB_MESSAGE);
            } else if (checkedId == R.id.rb_user) {
                selectTab(TAB_USER);
            }
        });
        int tab = tabOf(getIntent().getStringExtra(EXTRA_TAB));
        // After attaching, which shows item 0 (ViewSwapper.onAttachedToWindow).
        viewSwapper.post(() -> selectTab(tab < 0 ? TAB_CITY : tab));
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(unreadObserver, true);
        EventBus.getDefault().register(this);
        // The greeting dialog comes back once the time it stored has passed.
        if (System.currentTimeMillis() > KvStore.getLong("showHelloTime", 0L)) {
            showHelloDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A chat read on another screen has cleared its count.
        showUnreadPoint();
    }

    /**
     * Focus back (from the system settings, say) lets the home tab check location again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            EventBus.getDefault().post(new WindowFocusChangedBean());
        }
    }

    /**
     * App's check on return: the backend's switch asks the user to verify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthFaceid(AuthFaceidBean bean) {
        showCheckVerifyDialog();
    }

    /**
     * Request 9 is the play tab's task details (its row takes the task as for its own request 8),
     * 64 the task list (the tab where the task is done, as the me tab's), 0x3E9 the publish screen
     * (the plaza's post list reloads).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            tab(TAB_APPOINTMENT).onActivityResult(8, resultCode, data);
        } else if (requestCode == 64 && resultCode == RESULT_OK && data != null) {
            int type = data.getIntExtra("type", 0);
            selectTab(type == 65 ? TAB_APPOINTMENT : type == 66 ? TAB_CITY : TAB_PIAZZA);
        } else if (requestCode == 0x3E9) {
            for (Fragment page : tab(TAB_PIAZZA).getChildFragmentManager().getFragments()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The tab's fragment, once it has been shown.
     */
    public Fragment tab(int tab) {
        return getSupportFragmentManager().findFragmentByTag(MainPagerAdapter.makeFragmentName(viewSwapper.getId(), tab));
    }

    public void showUnreadPoint() {
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        mUnreadPointView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the people to greet and shows them in HelloDialog; an empty list shows nothing.
     */
    public void showHelloDialog() {
        disposable.add(ApiService.getInstance().fetchUsers().subscribe(bean -> {
            if (isFinishing() || bean.getUserInfo() == null || bean.getUserInfo().isEmpty()) {
                return;
            }
            helloDialog = new HelloDialog(this);
            helloDialog.setUserData(bean, 0);
            helloDialog.show();
        }, new NetworkErrorHandler("/n3/uklc/gcz-suvz-edcrd")));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = tabOf(intent.getStringExtra(EXTRA_TAB));
        if (tab >= 0) {
            selectTab(tab);
        }
    }

    /**
     * Shows the tab and checks its button; the centre (plaza) tab has no radio button, so the group
     * is cleared and the centre label is selected instead.
     */
    public void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        appointmentTabSelected = tab == TAB_APPOINTMENT;
        viewSwapper.setCurrentItem(tab);
        mTvCenter.setSelected(tab == TAB_PIAZZA);
        switch (tab) {
            case TAB_CITY:
                mRbCity.setChecked(true);
                break;
            case TAB_APPOINTMENT:
                mRbAppointment.setChecked(true);
                break;
            case TAB_MESSAGE:
                mRbMessage.setChecked(true);
                break;
            case TAB_USER:
                mRbUser.setChecked(true);
                break;
            default:
                mRadioGroup.clearCheck();
                break;
        }
    }

    /**
     * The centre button opens the plaza tab.
     */
    public void onClick() {
        mLottieAnimationView.playAnimation();
        selectTab(TAB_PIAZZA);
    }

    /**
     * The plaza's publish button: the publish screen with the fee the check answers (120 when it
     * fails), as MyDynamicActivity opens it.
     */
    public void onPublishClick() {
        disposable.add(ApiService.getInstance().checkPublish(1).subscribe(r -> startPublish(r.getCoin()),
                new NetworkErrorHandler("/n3/yjvmv/edcr-wqfvlbs") {
                    @Override
                    public void handleForestException(ForestException e) {
                        startPublish(120);
                    }
                }));
    }

    public void startPublish(int fee) {
        startActivityForResult(new Intent(this, PublishDynamicActivity.class).putExtra("fee", fee), 0x3E9);
    }

    /**
     * Follows a home banner or icon: a tab key shows that tab; the other keys open their page.
     */
    public void handleInternalUrl(CityForestObjectBean.HomeTabBean tabBean) {
        if (tabBean == null) {
            return;
        }
        String internalUrl = tabBean.getInternal_url();
        int tab = tabOf(internalUrl);
        if (tab >= 0) {
            selectTab(tab);
            return;
        }
        if (TextUtils.isEmpty(internalUrl)) {
            if (!TextUtils.isEmpty(tabBean.getUrl())) {
                WebActivity.start(this, tabBean.getUrl());
            }
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        switch (internalUrl) {
            case "page-task":
                startActivityForResult(new Intent(this, TaskListActivity.class), 64);
                break;
            case "page-wallet":
                MaleWalletActivity.start(this, 0);
                break;
            case "page-vip":
                if (userInfo != null && userInfo.getGender() == 0) {
                    Intent intent = new Intent(this, MemberCenterActivity.class);
                    intent.putExtra("eventCode", 3);
                    startActivity(intent);
                }
                break;
            case "external-url":
                WebActivity.start(this, tabBean.getUrl());
                break;
            case "page-verify-centre":
                Intent verifyIntent = new Intent(this, VerifyActivity.class);
                verifyIntent.putExtra("eventCode", 3);
                startActivity(verifyIntent);
                break;
            case "page-personal-data":
                if (userInfo != null) {
                    Intent info = new Intent(this, EditInfoActivity.class);
                    info.putExtra("gender", userInfo.getGender());
                    info.putExtra("isUpdateInfo", true);
                    startActivity(info);
                }
                break;
            case "page-personal-detail":
                if (tabBean.getParam() != null && tabBean.getParam().getUid() != 0) {
                    Intent detail = new Intent(this, PersonalDetailsActivity.class);
                    detail.putExtra("uid", tabBean.getParam().getUid());
                    detail.putExtra("eventCode", 4);
                    startActivity(detail);
                }
                break;
            case "page-history-visitor":
                VisitorActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Tells a hidden user (privacy status 4) once per screen that others cannot see them until
     * the profile is complete.
     */
    public void showHiddenUserReminder() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getPrivacyStatus() != 4 || hiddenUserDialog != null || isFinishing()) {
            return;
        }
        hiddenUserDialog = new MainDialog(this);
        hiddenUserDialog.showTitle("温馨提示");
        hiddenUserDialog.showContent("你当前为隐藏用户，其他用户将无法看到你，完善资料后将重新开放");
        hiddenUserDialog.setConfirmText("立即完善");
        hiddenUserDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                Intent intent = new Intent(MainActivity.this, EditInfoActivity.class);
                intent.putExtra("gender", userInfo.getGender());
                intent.putExtra("isUpdateInfo", true);
                startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
        hiddenUserDialog.show();
    }

    /**
     * Asks an unverified user to verify.
     */
    public void showCheckVerifyDialog() {
        if (isFinishing()) {
            return;
        }
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this, 0);
        }
        verifyDialog.show();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(unreadObserver, false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
