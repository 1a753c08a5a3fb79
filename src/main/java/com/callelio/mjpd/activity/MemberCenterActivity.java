/*
 * Shows the member center: a collapsing app bar over a two-page pager with a wallet page
 * (MaleWalletFragment, index 0) and a membership page (MemberCenterFragment, index 1). onCreate
 * binds views, then initView reads the intent codes and user info, then setupViewPager builds the
 * pages from those codes and asks whether the VIP discount is open, then setupListeners wires the
 * scroll-driven toolbar styling and tab styling. initView must run before setupViewPager, because
 * the codes are passed to MemberCenterFragment.newInstance. While AppLogger.isBlocked is set, the
 * wallet page cannot be reached by swiping or by tapping its tab.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.ViewPageAdapter;
import com.callelio.mjpd.bean.MemberPrice;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.CheckVipDiscountStatusBean;
import com.callelio.mjpd.fragment.MaleWalletFragment;
import com.callelio.mjpd.fragment.MemberCenterFragment;
import com.callelio.mjpd.widget.ViewPagerFixed;
import com.callelio.mjpd.widget.VipDialog;

import java.util.ArrayList;
import java.util.List;

import app.function.ThrowingConsumer;

import com.bumptech.glide.request.RequestOptions;

import logging.AppLogger;

import analytics.EventTracker;

import user.UserManager;

import app.util2.ImageOptions;
import app.util2.KvStore;

import com.bumptech.glide.Glide;

public class MemberCenterActivity extends BaseActivity {

    @BindView(R.id.appBarLayout)
    public AppBarLayout mAppBarLayout;
    @BindView(2131296775)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.iv_vipLogo)
    public ImageView mIvVipLogo;
    @BindView(R.id.tv_recharge)
    public TextView mTvRecharge;
    @BindView(R.id.v_recharge)
    public View mVRecharge;
    @BindView(R.id.tv_member)
    public TextView mTvMember;
    @BindView(R.id.v_member)
    public View mVMember;

    @BindView(R.id.viewPager)
    public ViewPagerFixed mViewPager;
    /**
     * Read from the "eventCode" extra, defaulting to 1; passed to the member page and to the
     * tracking event.
     */
    public int eventCode;

    public int rechargeCode;

    /**
     * Read from the long "buidCode" extra and narrowed to int, so only the low 32 bits of larger
     * values are kept.
     */
    public int buildCode;
    public Unbinder unbinder;
    @BindView(R.id.iv_vipBg)
    public ImageView mIvVipBg;
    @BindView(R.id.tv_timeContent)
    public TextView mTvTimeContent;

    /**
     * A tap on the numeric id closes the screen; the two tab areas switch pages with a smooth
     * scroll.
     */
    @OnClick({2131296775, R.id.ll_recharge, R.id.ll_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296775:
                finish();
                break;

            case R.id.ll_recharge:
                // Together with setNoScroll in setupViewPager, this keeps a blocked user off the
                // wallet page by both tapping and swiping.
                if (AppLogger.isBlocked) {
                    return;
                }
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.ll_member:
                mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Position 0 enlarges, bolds and underlines the recharge tab and dims the member tab; position
     * 1 does the opposite; any other position leaves the styles as they are.
     */
    public final void updateTabStyle(int position) {
        switch (position) {
            case 0:
                mTvRecharge.setTextSize(18f);
                mVRecharge.setVisibility(View.VISIBLE);
                mTvRecharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvRecharge.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
                mTvMember.setTextSize(15f);
                mVMember.setVisibility(View.GONE);
                mTvMember.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvMember.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                break;
            case 1:
                mTvRecharge.setTextSize(15f);
                mVRecharge.setVisibility(View.GONE);
                mTvRecharge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvRecharge.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                mTvMember.setTextSize(18f);
                mVMember.setVisibility(View.VISIBLE);
                mTvMember.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvMember.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        unbinder = ButterKnife.bind(this);
        initView();
        setupViewPager();
        setupListeners();
    }

    public final void setupListeners() {


        // Both thresholds are fractions of the header background height, truncated to int. For
        // example, a 300px height gives 180 for the full fade and 120 for the title switch.
        int appBarCollapsedHeight = (int) (getResources().getDimension(R.dimen.member_center_bg_height) * 0.6);
        int appBarMiddleHeight = (int) (getResources().getDimension(R.dimen.member_center_bg_height) * 0.4);

        // 监听AppBar偏移量变化以更新背景颜色
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses, so
            // the absolute value is the distance scrolled up.
            int absoluteOffset = Math.abs(verticalOffset);

            // Up to 40% of the height the title and back icon stay white over the image; past it
            // they switch to dark versions for the white toolbar.
            if (absoluteOffset <= appBarMiddleHeight) {
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                mIvImage.setImageResource(R.mipmap.icon_white_back);

            } else {

                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
                mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
            }

            // Over the first 60% the toolbar fades from transparent to white. For example, an
            // offset of 90 out of 180 gives a ratio of 0.5, a half blend; beyond 180 the toolbar
            // is fully white.
            if (absoluteOffset <= appBarCollapsedHeight) {

                mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT,
                        ContextCompat.getColor(this, R.color.white),
                        (float) absoluteOffset / appBarCollapsedHeight));
            } else {
                mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT,
                        ContextCompat.getColor(this, R.color.white),
                        1f));
            }

        });

        // Only onPageSelected matters: it restyles the tab labels, so swipes and programmatic page
        // changes both update the tabs.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is registered before this call, so the jump from page 0 to page 1
        // fires onPageSelected and the member tab starts out highlighted.
        mViewPager.setCurrentItem(1, true);
    }

    public final void setupViewPager() {
        // Swiping is disabled while AppLogger.isBlocked is set.
        mViewPager.setNoScroll(AppLogger.isBlocked);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MaleWalletFragment.newInstance());
        fragments.add(MemberCenterFragment.newInstance(eventCode, rechargeCode, buildCode));
        ViewPageAdapter viewPagerAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);

        // Only an openStatus of 1 shows the VIP promotion dialog; any other value shows nothing.
        Disposable subscribe = ApiService.getInstance().fetchVipDiscountStatus().subscribe(new ThrowingConsumer<CheckVipDiscountStatusBean>() {
            @Override
            public void accept(CheckVipDiscountStatusBean checkVipDiscountStatusBean) throws Exception {

                if (checkVipDiscountStatusBean.openStatus == 1) {

                    VipDialog vipDialog = new VipDialog(MemberCenterActivity.this);
                    vipDialog.setBgResource(R.mipmap.member_plus_image);
                    vipDialog.setConfirmText("立即享受");
                    vipDialog.show();

                }

            }
        });

        // Tracked in the disposable collection inherited from BaseActivity.
        disposable.add(subscribe);

    }

    public final void initView() {

        mTvTitle.setText(getString(R.string.member_center_title));

        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        Intent intent = getIntent();
        eventCode = intent.getIntExtra("eventCode", 1);
        rechargeCode = intent.getIntExtra("rechargeCode", 0);
        buildCode = (int) intent.getLongExtra("buidCode", 0L);
        EventTracker.trackEvent("进入会员中心", 6501, eventCode, buildCode);


        // The uid comes from KvStore with 0 as the default. When no user info is found, tracking
        // is skipped and the header views keep their layout defaults.
        long uid = KvStore.getLong("uid", 0L);
        UserInfo userInfo = UserManager.getInstance().getUserInfo(uid);
        if (userInfo != null) {
            // New users (isNew == 1) are tracked under a separate view name.
            EventTracker.trackView(this, userInfo.getIsNew() == 1 ? "new_male_enter_member_center_view" : "male_enter_member_center_view");

            // VIP users see their avatar and the VIP badge; everyone else sees only the VIP logo.
            if (userInfo.getIsVip() == 1) {
                Glide.with(this).load(userInfo.getAvatar()).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);
                mIvHead.setVisibility(View.VISIBLE);
                mIvVip.setVisibility(View.VISIBLE);
                mIvVipLogo.setVisibility(View.GONE);
            } else {
                mIvHead.setVisibility(View.GONE);
                mIvVip.setVisibility(View.GONE);
                mIvVipLogo.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Sets the banner text and loads the banner image, showing icon_vip_bg until the image
     * arrives.
     */
    public void showVipBanner(MemberPrice.VipBannerBean vipBannerBean) {

        mTvTimeContent.setText(vipBannerBean.getContent());
        Glide.with(this).load(vipBannerBean.getBanner()).apply(RequestOptions.placeholderOf(R.mipmap.icon_vip_bg)).into(mIvVipBg);
    }

    @Override
    public void onDestroy() {
        // unbinder stays null if onCreate never reached the bind. Calling unbind once here avoids
        // the exception a second call would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // The status bar is transparent with dark icons and the content is not fitted to system
        // windows, so the collapsing header draws beneath the status bar.
        ImmersionBar.with(this).fitsSystemWindows(false)
                .keyboardEnable(false)
                .transparentStatusBar().statusBarDarkFont(true).navigationBarEnable(false).init();
    }
}
