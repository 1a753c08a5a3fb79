/*
 * Shows an invite screen with a view pager of three pages: the invite page at index 0, and list
 * pages at 1 and 2 built with arguments 0 and 1. A radio group stays in step with the pager, and a
 * share dialog is created on first use. The avatar from the intent is loaded with Glide. The
 * activity registers with EventBus between onCreate and onDestroy, and ShareProfitListBean events
 * fill the reward total text. Every view lookup goes through findCachedView, which remembers
 * findViewById results in a map. For that reason setContentView must run before initView and
 * setListeners.
 */
package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.ViewPageAdapter;
import com.callelio.mjpd.bean.respond.ShareProfitListBean;
import com.callelio.mjpd.fragment.InviteFriendFragment;
import com.callelio.mjpd.fragment.InviteFriendListFragment;
import com.callelio.mjpd.widget.CircleImageView;
import com.callelio.mjpd.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.dialog.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class InviteFriendActivity extends BaseActivity {
    /**
     * Builds the ShareDialog on the first getDialog call and returns that same instance
     * afterwards, so showDialog's isShowing check always looks at the one dialog tied to this
     * activity.
     */
    public final Lazy dialogLazy = LazyKt.lazy(new Function0<ShareDialog>() {
        @Override
        public final ShareDialog invoke() {
            return new ShareDialog(InviteFriendActivity.this);
        }
    });
    /**
     * Cache used by findCachedView, keyed by the boxed view id; it stays null until the first
     * lookup.
     */
    public HashMap<Object, Object> hashMap;
    /**
     * Set to the empty string here, but onCreate replaces it with the "avatar" intent extra, which
     * is null when the caller did not supply one.
     */
    public String avatarUrl;

    public final ShareDialog getDialog() {
        return (ShareDialog) dialogLazy.getValue();
    }

    public InviteFriendActivity() {
        super();
        avatarUrl = "";
    }

    /**
     * Static entry point used by the share click listener; it only forwards to showDialog.
     */
    public static final void accessShowDialog(InviteFriendActivity inviteFriendActivity) {
        inviteFriendActivity.showDialog();
    }

    public final void showDialog() {
        // Returns early rather than calling show a second time while the dialog is already on
        // screen.
        if (getDialog().isShowing()) {
            return;
        }
        getDialog().show();
    }

    /**
     * Must run after setContentView, because findCachedView stores whatever findViewById returns
     * at that moment. Pages are added in a fixed order (invite page, list with 0, list with 1),
     * and both onPageSelected and onCheckedChanged rely on indices 0, 1 and 2 meaning exactly
     * these pages.
     */
    public final void initView() {
        findCachedView(R.id.toolbar).setBackgroundResource(R.color.color_23212D);
        TextView textView = (TextView) findCachedView(R.id.txt_title);
        textView.setText(this.getString(R.string.invite_friends_title));
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(InviteFriendFragment.Companion.newInstance());
        list.add(InviteFriendListFragment.companion.newInstance(0));
        list.add(InviteFriendListFragment.companion.newInstance(1));
        ViewPagerFixed viewPagerFixed = (ViewPagerFixed) findCachedView(R.id.viewPager);
        viewPagerFixed.setAdapter(new ViewPageAdapter(this.getSupportFragmentManager(), list));
        ViewPagerFixed pager = (ViewPagerFixed) findCachedView(R.id.viewPager);
        pager.setCurrentItem(0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_friend);
        avatarUrl = this.getIntent().getStringExtra("avatar");
        // Registration here pairs with unregister in onDestroy, so rewardTotalAmountData receives
        // events only while the activity is between the two.
        EventBus.getDefault().register(this);
        this.initView();
        this.setListeners();
        // Glide shows icon_jzsb2 while the image loads and icon_jzsb if the load fails.
        Glide.with(this).load(avatarUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb2)).apply(RequestOptions.errorOf(R.mipmap.icon_jzsb)).into((CircleImageView) findCachedView(R.id.iv_avatar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void rewardTotalAmountData(final ShareProfitListBean data) {
        TextView textView = (TextView) findCachedView(R.id.tv_money);
        textView.setText(data.rewardTotalAmount);
    }

    /**
     * The pager and the radio group update each other, so the checked tab and the visible page
     * stay matched whichever one the user touches.
     */
    public final void setListeners() {
        findCachedView(R.id.v_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                accessShowDialog(InviteFriendActivity.this);
            }
        });
        final ImageView imageView = (ImageView) findCachedView(R.id.iv_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                InviteFriendActivity.this.finish();
            }
        });
        final ViewPagerFixed viewPager = (ViewPagerFixed) findCachedView(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Only the second page shows the bottom bar
                int buttonId = R.id.rb_inviteFriend;
                // Maps page to tab: 0 checks rb_inviteFriend and hides the bottom bar, 1 checks
                // rb_earnings and shows it, and any other position (here only 2) checks
                // rb_inviteList and hides it. Visibility 8 is View.GONE and 0 is View.VISIBLE.
                if (position != 0) {
                    if (position != 1) {
                        final LinearLayout bottomLayout = (LinearLayout) InviteFriendActivity.this.findCachedView(R.id.ll_bottom);
                        bottomLayout.setVisibility(8);
                        buttonId = R.id.rb_inviteList;
                    }
                    else {
                        final LinearLayout bottomLayout = (LinearLayout) InviteFriendActivity.this.findCachedView(R.id.ll_bottom);
                        bottomLayout.setVisibility(0);
                        buttonId = R.id.rb_earnings;
                    }
                }
                else {
                    final LinearLayout bottomLayout = (LinearLayout) InviteFriendActivity.this.findCachedView(R.id.ll_bottom);
                    bottomLayout.setVisibility(8);
                }
                ((RadioGroup) InviteFriendActivity.this.findCachedView(R.id.radioGroup)).check(buttonId);
            }
        });
        final RadioGroup radioGroup = (RadioGroup) findCachedView(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
                final ViewPagerFixed viewPagerFixed = (ViewPagerFixed) InviteFriendActivity.this.findCachedView(R.id.viewPager);
                // Reverse of the onPageSelected mapping: rb_earnings gives page 1, rb_inviteFriend
                // page 0, and every other id, including rb_inviteList, page 2.
                viewPagerFixed.setCurrentItem((checkedId != R.id.rb_earnings)?((checkedId != R.id.rb_inviteFriend)?2:0):1);
            }
        });
        final Button button = (Button) findCachedView(R.id.bt_withdraw);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                MaleWalletActivity.start(InviteFriendActivity.this, 4);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Gives the status bar the same color_23212D that initView puts on the toolbar, with dark
        // status-bar icons, and lays the content out to fit the system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).keyboardMode(3).statusBarColor(R.color.color_23212D).statusBarDarkFont(true).navigationBarEnable(false).init();
    }

    // Looks views up by id once and caches them
    public View findCachedView(final int id) {
        // Creates the map on first use. A view that is not found is stored as null, and because a
        // null entry reads as a miss, it is searched for again on the next call.
        if (this.hashMap == null) {
            this.hashMap = new HashMap<Object, Object>();
        }
        View viewById;
        if ((viewById = (View) this.hashMap.get(id)) == null) {
            viewById = this.findViewById(id);
            this.hashMap.put(id, (Object)viewById);
        }
        return viewById;
    }
}
