/*
 * Connects IncomeActivity's six @BindView fields and its onViewClicked handler to the inflated
 * layout. ButterKnife.bind creates this class, and its constructor attaches debounced click
 * listeners for five views. Each listener forwards the clicked view to onViewClicked, which
 * chooses the action by the view's id. unbind clears the target's fields and then detaches those
 * listeners through the views kept in this object.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class IncomeActivity_ViewBinding implements Unbinder {
    public IncomeActivity target;

    /**
     * These five fields keep the click sources so unbind can remove their listeners, since only
     * mTvService among them is also a field on the target.
     */
    public View viewBack;
    public View viewAliAccount;
    public View viewService;
    public View viewWithdraw;
    public View viewRight;

    @UiThread
    public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is absent from the layout or the view's
        // class does not match, so a missing view fails during onCreate.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvAvailableCoin = Utils.findRequiredViewAsType(source, R.id.tv_availableCoin, "field 'mTvAvailableCoin'", TextView.class);
        target.mTvAliAccount = Utils.findRequiredViewAsType(source, R.id.tv_aliAccount, "field 'mTvAliAccount'", TextView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        // The service entry is both a bound field and a click source, so one lookup serves the
        // cast and the listener.
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'mTvService' and method 'onViewClicked'");
        target.mTvService = Utils.castView(view, R.id.tv_service, "field 'mTvService'", TextView.class);
        viewService = view;
        // The debouncing listener lets only one click through per main-thread frame, so two quick
        // taps cannot start two chat screens or two withdraw screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_aliAccount, "method 'onViewClicked'");
        viewAliAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view is looked up by a numeric id rather than an R constant, and it must use the
        // same value as the matching case in onViewClicked.
        view = Utils.findRequiredView(source, 2131296407, "method 'onViewClicked'");
        viewWithdraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The listener passes this view to onViewClicked like the others, and the handler's switch
        // then chooses what happens by its id.
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeActivity target = this.target;
        // A cleared target means unbind already ran, and the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvCoin = null;
        target.mTvAvailableCoin = null;
        target.mTvAliAccount = null;
        target.mRvContent = null;
        target.mTvService = null;

        // Detaching each listener removes its reference to the target, so the views no longer keep
        // the activity reachable.
        viewService.setOnClickListener(null);
        viewService = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAliAccount.setOnClickListener(null);
        viewAliAccount = null;
        viewWithdraw.setOnClickListener(null);
        viewWithdraw = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
