/*
 * Gives subclasses a lazily created loading dialog and progress tip dialog, an RxJava
 * CompositeDisposable for subscriptions, and page analytics. onCreate creates the disposable
 * holder, onCreateView hands off to createContentView, and onActivityCreated calls initPage.
 * onDestroyView dismisses the dialogs, and onDestroy disposes the subscriptions and reports the
 * fragment to the app component. Page start and end are sent to MobclickAgent under the subclass's
 * simple class name.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callelio.mjpd.App;
import com.callelio.mjpd.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.dialog.LoadingDialog;
import app.dialog.UploadProgressDialog;

public abstract class BaseFragment extends Fragment {
    public CompositeDisposable disposables;
    public LoadingDialog loadingDialog;
    //********************提示框(自定义)*******************
    public UploadProgressDialog tipDialog;

    //********************定义Activity********************
    public Activity activity;

    /**
     * 显示加载提示
     */
    public void showLoading(String hintText) {
        // Returns without showing anything when the fragment has no activity, because the dialog
        // is built from the activity.
        if(getActivity() == null) {
            return;
        }
        // Created once and reused. Each call sets its hint and shows it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showMessage(hintText);
    }

    /**
     * 隐藏加载提示
     */
    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    //*********************显示提示框***********************
    public void showTip() {
        if(getActivity() == null) {
            return;
        }
        if(tipDialog == null){
            tipDialog = new UploadProgressDialog(getActivity());
        }
        // Each call resets the tip to an empty hint and zero progress before it is shown.
        tipDialog.setHintWithProgress("", 0);
        tipDialog.show();
    }

    /**
     * 隐藏提示框(自定义)
     */
    public void dismissTip(){
        if(tipDialog != null){
            tipDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host is a BaseActivity; for any other host it stays null.
        if(getActivity() != null && getActivity() instanceof BaseActivity) {
            activity = getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
    public abstract void initPage();

    @Override
    public void onDestroy() {
        // The holder is created in onCreate. The disposed check keeps dispose and clear from
        // running twice.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
        super.onDestroy();
        // The app component is told about the destroyed fragment after super.onDestroy has run.
        App.getComponent().onFragmentDestroyed(this);
    }

    @Override
    public void onDestroyView() {
        // A showing loading dialog and the tip dialog are dismissed when the view is torn down.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissTip();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The simple class name keys the analytics page, so onPause ends the same page that
        // onResume started.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

}
