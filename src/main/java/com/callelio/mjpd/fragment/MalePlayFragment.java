/*
 * Hosts two child PlayFragments in R.id.frameLayout and switches between them with two tab labels.
 * createContentView inflates the layout once, binds the labels with ButterKnife and calls
 * initFragments, which opens the publish tab. Each click hides both children in one transaction,
 * then adds or shows the chosen one and restyles the labels. Children are also looked up by the
 * tags "publish" and "completed" in the child FragmentManager.
 */
package com.callelio.mjpd.fragment;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

/**
 * Two tabs each host a PlayFragment, built with 2 (publish) and 3 (completed; for a woman 1, her own
 * works). Children are added on first use and then hidden or shown, so each keeps its state.
 */
public class MalePlayFragment extends BaseFragment {

    @BindView(R.id.tv_publish)
    public TextView mTvPublish;
    @BindView(R.id.tv_completed)
    public TextView mTvCompleted;

    public View rootView;
    /**
     * Set in initFragments, which must run before onClick can use it.
     */
    public FragmentManager fragmentManager;
    public PlayFragment publishFragment;
    public PlayFragment completedFragment;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        if(rootView== null){
            rootView = View.inflate(getActivity(), R.layout.fragment_male_play, null);
            ButterKnife.bind(this, rootView);
            initFragments();
        }

        return rootView;
    }

    @Override
    public void initPage() {

    }

    public final void initFragments() {
        //得到fragment管理者
        fragmentManager = getChildFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tag lookups find children that the child manager restored after recreation, so a second
        // copy is not added over them.
        publishFragment = (PlayFragment) fragmentManager.findFragmentByTag("publish");
        completedFragment = (PlayFragment) fragmentManager.findFragmentByTag("completed");
        // Both children are hidden first, so that only the one shown next stays visible.
        hideAllFragments(transaction);
        if (publishFragment == null) {
            publishFragment = PlayFragment.newInstance(2);
            transaction.add(R.id.frameLayout, publishFragment, "publish");
        } else {
            transaction.show(publishFragment);
        }
        transaction.commit();
        // Only the selected state is set here; size and typeface change only when a label is
        // clicked.
        mTvPublish.setSelected(true);
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        if (publishFragment != null) {
            transaction.hide(publishFragment);
        }
        if (completedFragment != null) {
            transaction.hide(completedFragment);
        }
    }

    @OnClick({R.id.tv_publish, R.id.tv_completed})
    public void onClick(View view) {
        //开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // The clicked label becomes selected, 16sp and bold, and the other becomes unselected,
        // 14sp and normal.
        switch (view.getId()) {
            case R.id.tv_publish:
                mTvPublish.setSelected(true);
                mTvPublish.setTextSize(16);
                mTvPublish.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体粗体可用
                mTvCompleted.setSelected(false);
                mTvCompleted.setTextSize(14);
                mTvCompleted.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (publishFragment == null) {
                    //第一个参数是：帧布局的id
                    publishFragment = PlayFragment.newInstance(2);
                    transaction.add(R.id.frameLayout, publishFragment, "publish");
                } else {
                    //显示出来
                    transaction.show(publishFragment);
                }
                //提交事务
                transaction.commit();

                break;
            case R.id.tv_completed:
                mTvPublish.setSelected(false);
                mTvPublish.setTextSize(14);
                mTvPublish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvCompleted.setSelected(true);
                mTvCompleted.setTextSize(16);
                mTvCompleted.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体粗体可用
                if (completedFragment == null) {
                    // The argument is fixed when the child is first created, so later changes to
                    // CityFragment.tabMode do not affect an existing child.
                    completedFragment = PlayFragment.newInstance(CityFragment.tabMode == 1 ? 3 : 1);
                    transaction.add(R.id.frameLayout, completedFragment, "completed");
                } else {
                    transaction.show(completedFragment);
                }
                //提交事务
                transaction.commit();
                break;

        }
    }

}
