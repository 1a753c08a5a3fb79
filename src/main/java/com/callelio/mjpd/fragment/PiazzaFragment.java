/*
 * Hosts the square page: a title bar with filter and publish buttons above a tabbed pager that
 * holds one DynamicFragment. newInstance stores a type in the arguments, and createContentView
 * reads it once. Type 1 hides the title and the publish button; any other type checks the account
 * first. That check sets or clears the static banned flag and message in GuardedClickListener and
 * shows a dialog on error 13021. Clicks are throttled per view id, then the filter goes to the
 * dynamic tab and publish goes to MainActivity.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import api.callback.NetworkErrorHandler;

import app.ui.ClickThrottle;
import app.ui.GuardedClickListener;
import app.util2.KvStore;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class PiazzaFragment extends BaseFragment {

    @BindView(R.id.fl_title)
    View mFflTitle;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.vp_content)
    ViewPagerFixed vpContent;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.iv_publish)
    View mIvPublish;
    /**
     * Kept so the filter button can reach the tab; it is null until setupTabs runs.
     */
    private DynamicFragment dynamicFragment;
    private PlayFragment playFragment;
    /**
     * Returned by the bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Read from ARG_TYPE once, when the view is first built, and passed on to DynamicFragment.
     */
    private int type = 0;
    private static final String ARG_TYPE = "ARG_TYPE";
    private View rootView;

    public PiazzaFragment() {
        // Required empty public constructor
    }

    public static PiazzaFragment newInstance(int type) {
        PiazzaFragment fragment = new PiazzaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8 with RESULT_OK refreshes playFragment, and only when one exists.
        if (8 == requestCode && resultCode == Activity.RESULT_OK && playFragment != null) {
            playFragment.onRefresh();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root comes from the base class; binding it here keeps an Unbinder for onDestroyView.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_piazza, null);
            ButterKnife.bind(this, rootView);
            // getArguments() is used without a null check, so the fragment must be created through
            // newInstance.
            type = getArguments().getInt(ARG_TYPE, 0);
            if (type == 1) {
                mFflTitle.setVisibility(View.GONE);
                mIvPublish.setVisibility(View.GONE);
            } else {
                checkAccount();
            }
            setupTabs();

        }
        return rootView;
    }

    private void checkAccount() {
        Disposable subscribe = ApiService.getInstance()
                .checkAccount("/n3/yjvmv/sucsp-vsskefz", KvStore.getLong("uid", 0L))
                .subscribe(checkAccountBean -> {
                    // A successful check hides loading and clears the banned flag.
                    dismissLoading();
                    //检测通过
                    GuardedClickListener.banned = false;
                }, new NetworkErrorHandler("/n3/yjvmv/sucsp-vsskefz") {
                    @Override
                    public void handleForestException(ForestException e) {
                        e.printStackTrace();
                        dismissLoading();
                        String message = e.getMessage();
                        // Error code 13021 shows the server message in a dialog and sets the
                        // static banned flag and message on GuardedClickListener. Other errors
                        // only toast the message, and only when it is non-empty.
                        if (e.getErrorCode() == 13021) {
                            //禁封用户显示弹框
                            showMessageDialog(PiazzaFragment.this, message);
                            GuardedClickListener.banned = true;
                            GuardedClickListener.bannedMessage = message;
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastHelper.showBottom(activity, message);
                            }
                        }
                    }
                });
        disposables.add(subscribe);
    }

    private MainDialog dialog;

    /**
     * The dialog is built once, with the first message as its title. Later calls reuse it without
     * changing the title and do nothing while it is already showing.
     */
    private void showDialog(String message) {
        if (dialog == null) {
            dialog = new MainDialog(activity);
            dialog.showTitle(message);
        }

        if (dialog.isShowing()) {
            return;
        }

        dialog.show();
    }


    /**
     * Static entry used from the account-check error callback to reach this instance's dialog.
     */
    public static void showMessageDialog(PiazzaFragment fragment, String message) {
        fragment.showDialog(message);
    }


    @Override
    public void initPage() {

    }

    // 初始化ViewPager滑动
    private void setupTabs() {

        // The two lists are parallel: each title names the fragment at the same index, and here
        // there is a single tab.
        List<String> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        tabs.add("动态");
        fragments.add(dynamicFragment = DynamicFragment.newInstance(type));
        // The child fragment manager scopes the tab fragment to this fragment.
        MyPagerAdapter pageAdapter = new MyPagerAdapter(getChildFragmentManager(), tabs, fragments);
        vpContent.setAdapter(pageAdapter);
        mTabLayout.setupWithViewPager(vpContent);
    }

    @OnClick({R.id.iv_filter, R.id.iv_publish})
    public void onViewClicked(View view) {
        // A tap is dropped when ClickThrottle reports that this view id should be throttled.
        if (ClickThrottle.shouldThrottle(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_publish:// 发布动态
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).onPublishClick();
                }
                break;
            case R.id.iv_filter://过滤
                if (dynamicFragment != null) {
                    dynamicFragment.showFilterDialog();
                }
                break;
        }
    }

    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
            super(fm);
            this.titles = titles;
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, so titles needs at least as many
            // entries; a null list gives no pages.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
