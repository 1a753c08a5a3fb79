/*
 * Inflates a subclass's layout for a dialog fragment and binds its views with ButterKnife.
 * onViewCreated then runs the subclass hooks initView, initData and afterInit in that order. The
 * class also applies an optional immersive status bar, makes the dialog cancel on an outside
 * touch, hides the soft keyboard when the view is destroyed, and releases the binding in
 * onDestroy.
 */
package com.callelio.mjpd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public Activity activity;

    public View contentView;

    public Window window;
    public Unbinder unbinder;

    /**
     * 布局资源ID
     */
    public abstract int getLayoutId();

    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity. onDestroyView later reads it to find
        // the focused view and the input method service.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only once onViewCreated has bound the views, and it is released in
        // onDestroy rather than in onDestroyView.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 隐藏键盘
        View view = this.activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // window stays null until onStart has run.
        window = dialog.getWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // A subclass returns false from isImmersionEnabled to skip the status bar setup.
        if (isImmersionEnabled())
            initImmersionBar();

        initView();
        initData(savedInstanceState);
        afterInit();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first lets show be called on an instance that is already
            // added. An exception from either step is printed, and the dialog is then not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    public void initData(Bundle savedInstanceState) {}

    public void initView() {}

    public void afterInit() {}
}
