/*
 * Connects the withdraw screen's layout to WithdrawCashActivity. The constructor finds each
 * required view by id and stores it in the activity's field. It gives the back arrow, the all
 * button, the confirm view and the change view a debouncing click listener that forwards to
 * onViewClicked. These four clickable views are also kept in this binding's own fields so that
 * unbind can detach their listeners after nulling the activity's fields; a second unbind throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
  public WithdrawCashActivity target;

  public View ivImageView;

  public View btAllView;

  public View confirmView;

  public View tvChangeView;

  @UiThread
  public WithdrawCashActivity_ViewBinding(final WithdrawCashActivity target, View source) {
    this.target = target;

    // One reused local holds each clickable view from lookup through cast to listener
    // registration.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up by a numeric id rather than an R constant, the same id the activity's @BindView
    // uses.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, 2131297720, "field 'mTxtTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_all, "field 'mBtAll' and method 'onViewClicked'");
    target.mBtAll = Utils.castView(view, R.id.bt_all, "field 'mBtAll'", Button.class);
    btAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWithdrawTip = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip, "field 'tvWithdrawTip'", TextView.class);
    // The change view has no field in the activity; it is found only to attach the click handler,
    // yet a missing view still fails binding.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
    tvChangeView = view;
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
    WithdrawCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTvTitle = null;
    target.mTvTotal = null;
    target.mEtMoney = null;
    target.mBtAll = null;
    target.mTvFee = null;
    target.mTvAlipay = null;
    target.mConfirm = null;
    target.tvWithdrawTip = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // activity reachable through their listeners.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btAllView.setOnClickListener(null);
    btAllView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
