/*
 * Connects FemaleWalletFragment's fields and click handler to its inflated layout. The constructor
 * looks up each required view and assigns it into the fragment, then attaches debouncing click
 * listeners to four views that all forward to onViewClicked. unbind undoes this in one call,
 * nulling the fragment's view fields and detaching the listeners; a second call throws.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class FemaleWalletFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, where setting it to null marks the bindings as
     * cleared.
     */
    public FemaleWalletFragment fragment;

    /**
     * The four clickable views are kept so unbind can detach their listeners.
     */
    public View aliAccountView;
    public View serviceView;
    public View shareView;
    public View withdrawView;

    @UiThread
    public FemaleWalletFragment_ViewBinding(FemaleWalletFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so the layout and the fields must match.
        fragment.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        fragment.mTvCoinContent =
                Utils.findRequiredViewAsType(source, R.id.tv_coinContent, "field 'mTvCoinContent'",
                        TextView.class);
        fragment.mTvAvailableCoin =
                Utils.findRequiredViewAsType(source, R.id.tv_availableCoin, "field 'mTvAvailableCoin'",
                        TextView.class);
        fragment.mTvAvailableCoinContent =
                Utils.findRequiredViewAsType(source, R.id.tv_availableCoinContent,
                        "field 'mTvAvailableCoinContent'", TextView.class);
        fragment.mTvAliAccount =
                Utils.findRequiredViewAsType(source, R.id.tv_aliAccount, "field 'mTvAliAccount'",
                        TextView.class);
        fragment.mFlShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'mFlShare'",
                FrameLayout.class);
        fragment.mTvShareContent =
                Utils.findRequiredViewAsType(source, R.id.tv_shareContent, "field 'mTvShareContent'",
                        TextView.class);
        fragment.mTvActivity =
                Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'",
                        TextView.class);
        fragment.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'",
                RecyclerView.class);
        // One local is reused for each clickable view in turn, and each view is stored in its own
        // field before the next lookup.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_aliAccount, "method 'onViewClicked'");
        aliAccountView = view;
        // DebouncingOnClickListener ignores clicks that come while one is already being handled,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                fragment.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
        serviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                fragment.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                fragment.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                fragment.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is captured before the field is cleared, so the steps below can still reach
        // the fragment.
        FemaleWalletFragment target = this.fragment;
        // The field is null only after an earlier unbind, so a second call is rejected here.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.mTvCoin = null;
        target.mTvCoinContent = null;
        target.mTvAvailableCoin = null;
        target.mTvAvailableCoinContent = null;
        target.mTvAliAccount = null;
        target.mFlShare = null;
        target.mTvShareContent = null;
        target.mTvActivity = null;
        target.mRvContent = null;

        // Each listener refers to the fragment, so detaching them keeps the fragment from staying
        // reachable through these views.
        aliAccountView.setOnClickListener(null);
        aliAccountView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
    }
}
