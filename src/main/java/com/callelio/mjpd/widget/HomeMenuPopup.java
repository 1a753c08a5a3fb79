/*
 * A popup with three toggle filters: distance, online and VIP. Which of them appear depends on the
 * logged-in user's gender, and for gender 1 also on the city tab passed to updateByCity. A tap
 * flips that filter's static flag between 0 and 1, may reset the other flags, redraws the icons
 * and logs an event (type 1 when turned on, 2 when turned off). It then forwards the view to the
 * external click listener. The flags and gender are static, so every instance shares them, and
 * each new popup resets the flags to 0.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.fragment.CityFragment;

import java.util.TreeMap;

import app.dialog.BasePopupWindow;

import user.UserManager;

import app.util2.KvStore;

import analytics.EventTracker;

/**
 * 首页菜单弹窗
 */
public class HomeMenuPopup extends BasePopupWindow {
    @BindView(R.id.ll_distance)
    public LinearLayout mLlDistance;
    @BindView(R.id.iv_distance)
    public ImageView mIvDistance;
    @BindView(R.id.tv_distance)
    public TextView mTvDistance;
    @BindView(R.id.fl_online)
    public View mFlOnline;
    @BindView(R.id.iv_online)
    public ImageView mIvOnline;
    @BindView(R.id.tv_online)
    public TextView mTvOnline;
    @BindView(R.id.v_onlineGuide)
    public View mVOnlineGuide;
    @BindView(R.id.fl_vip)
    public View mFlVip;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.tv_vip)
    public TextView mTvVip;
    @BindView(R.id.v_vipGuide)
    public View mVVipGuide;
    @BindView(R.id.iv_triangles)
    public ImageView mIvTriangle;

    public View.OnClickListener clickListener;
    /**
     * Copied from the user info in the constructor and read by onClick and updateByCity; if there
     * is no user info it keeps whatever value an earlier instance set.
     */
    public static int gender;
    public final Activity activity;
    /**
     * Filter flags use 0 for off and 1 for on; being static, the caller can read the current
     * choice after the click listener fires.
     */
    public static int onlineFilter;
    public static int vipFilter;
    public static int distanceFilter;
    /**
     * Read once in the constructor; a click stores false in KvStore and hides the guide view, but
     * these fields keep their value.
     */
    public boolean showOnlineGuide, showVipGuide;

    public HomeMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_home_menu,
                null);
        // The inflated view must exist before binding, because binding fills the @BindView fields
        // that the rest of the constructor uses.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        KvStore.getBoolean("isShowLocationGuide", true);
        // Both default to true, so a guide stays visible until its first tap stores false; only
        // the online guide is made visible here, while the VIP guide keeps its layout visibility.
        showVipGuide = KvStore.getBoolean("isShowVipGuide", true);
        showOnlineGuide = KvStore.getBoolean("isShowOnlineGuide", true);
        if (showOnlineGuide)
            mVOnlineGuide.setVisibility(View.VISIBLE);

        onlineFilter = vipFilter = distanceFilter = 0;
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no user info, the three sections keep their layout visibility.
        if (userInfo != null) {
            gender = userInfo.getGender();
            // Gender 0 gets distance and online and no VIP; any other value gets VIP only.
            if (userInfo.getGender() == 0) {
                mFlVip.setVisibility(View.GONE);
                mLlDistance.setVisibility(View.VISIBLE);
                mFlOnline.setVisibility(View.VISIBLE);
            } else {
                mFlVip.setVisibility(View.VISIBLE);
                mFlOnline.setVisibility(View.GONE);
                mLlDistance.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 更新距离 筛选按钮 图标
     */
    public void updateDistanceIcon(int isShow) {
        // Only 1 picks the selected icon; any other value, such as 0, picks the normal one. The
        // two methods below follow the same rule.
        if (isShow == 1) {
            mIvDistance.setImageResource(R.mipmap.icon_distance_selector);
        } else {
            mIvDistance.setImageResource(R.mipmap.icon_distance_normal);
        }

    }

    /**
     * 更新在线 筛选按钮 图标
     */
    public void updateOnlineIcon(int isShow) {
        if (isShow == 1) {
            mIvOnline.setImageResource(R.mipmap.icon_online_selector);
        } else {
            mIvOnline.setImageResource(R.mipmap.icon_online_normal);
        }

    }

    /**
     * 更新VIP 筛选按钮 图标
     */
    public void updateVipIcon(int isShow) {
        if (isShow == 1) {
            mIvVip.setImageResource(R.mipmap.icon_vip_selector);
        } else {
            mIvVip.setImageResource(R.mipmap.icon_vip_normal);
        }
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped while the host activity is finishing or destroyed, or when the
        // popup is not showing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @OnClick({R.id.ll_distance, R.id.fl_online, R.id.fl_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_distance:
                //距离 优先 筛选
                TreeMap<String, Object> params = new TreeMap<>();
                // Example: with distanceFilter 0, a tap sets it to 1 and logs type 1, and the next
                // tap sets it back to 0 and logs type 2. A distance tap always clears online and
                // VIP, whatever the gender.
                if (distanceFilter == 0) {
                    distanceFilter = 1;
                    params.put("type", 1);
                } else {
                    distanceFilter = 0;
                    params.put("type", 2);
                }
                onlineFilter = 0;
                updateOnlineIcon(onlineFilter);
                vipFilter = 0;
                updateVipIcon(vipFilter);
                updateDistanceIcon(distanceFilter);

                EventTracker.onEvent("首页-选择距离优先", 2222, params);
                break;
            case R.id.fl_online:
                // The guide is hidden on the first tap and the choice is stored, so later popups
                // start with it hidden.
                if (showOnlineGuide) {
                    KvStore.putBoolean("isShowOnlineGuide", false);
                    mVOnlineGuide.setVisibility(View.GONE);
                }
                TreeMap<String, Object> map = new TreeMap<>();
                //在线 优先 筛选
                if (onlineFilter == 0) {
                    onlineFilter = 1;
                    map.put("type", 1);
                } else {
                    onlineFilter = 0;
                    map.put("type", 2);
                }
                // Only for gender 0 does choosing online clear the other two filters; for other
                // genders the distance and VIP flags are left untouched.
                if (gender == 0) {
                    distanceFilter = 0;
                    updateDistanceIcon(distanceFilter);
                    vipFilter = 0;
                    updateVipIcon(vipFilter);
                }
                updateOnlineIcon(onlineFilter);


                EventTracker.onEvent("首页-选择在线优先", 2221, map);
                break;
            case R.id.fl_vip:
                if (showVipGuide) {
                    KvStore.putBoolean("isShowVipGuide", false);
                    mVVipGuide.setVisibility(View.GONE);
                }
                map = new TreeMap<>();
                //vip 优先 筛选
                if (vipFilter == 0) {
                    vipFilter = 1;
                    map.put("type", 1);
                } else {
                    vipFilter = 0;
                    map.put("type", 2);
                }
                if (gender == 0) {
                    distanceFilter = 0;
                    updateDistanceIcon(distanceFilter);
                    onlineFilter = 0;
                    updateOnlineIcon(onlineFilter);
                }
                updateVipIcon(vipFilter);

                EventTracker.onEvent("首页-选择Vip优先", 2225, map);

                break;
        }

        // The listener runs after the flags and icons are updated, so it sees the new filter
        // values.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Only gender 1 reacts. Tab type5 shows VIP instead of online, while type1 and type4 show
     * online instead of VIP. Any other tab index leaves visibility unchanged.
     */
    public void updateByCity(int type) {
        if (gender != 1)
            return;
        if (type == CityFragment.type5TabIndex) {
            mFlVip.setVisibility(View.VISIBLE);
            mFlOnline.setVisibility(View.GONE);
        } else if (type == CityFragment.type1TabIndex) {
            mFlVip.setVisibility(View.GONE);
            mFlOnline.setVisibility(View.VISIBLE);
        } else if (type == CityFragment.type4TabIndex) {
            mFlVip.setVisibility(View.GONE);
            mFlOnline.setVisibility(View.VISIBLE);
        }
    }
}
