/*
 * Holds back a subclass's loadData until the fragment is both visible to the user and its activity
 * has been created, and the later of setUserVisibleHint and onActivityCreated triggers it. For
 * example, a hint of true before onActivityCreated loads nothing, and onActivityCreated then loads
 * once.
 */
package com.callelio.mjpd.fragment;

import android.os.Bundle;

public abstract class BaseAlbumFragment extends BaseFragment {
    public abstract void loadData();
    public abstract void onDataResult(int resultCode, Bundle resultData);
    public boolean loaded = false;
    public boolean userVisible = false;

    public boolean activityCreated = false;

    public boolean tryLoad() {
        return tryLoadForced(false);
    }

    /**
     * Passing true reloads even when loaded is already set, but visibility and a created activity
     * are still required. Returns whether loadData ran.
     */
    public boolean tryLoadForced(boolean forceLoadNow) {
        if (userVisible && activityCreated && (!loaded || forceLoadNow)) {
            // 页面可见且Activity已创建后才加载
            loadData();
            loaded = true;
            return true;
        }

        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
