/*
 * Binds the seven view fields of a MemberPriceAdapter.MyViewHolder to their ids in a price row,
 * and unbind sets them back to null.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class MemberPriceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public MemberPriceAdapter.MyViewHolder viewHolder;

  @UiThread
  public MemberPriceAdapter$MyViewHolder_ViewBinding(MemberPriceAdapter.MyViewHolder viewHolder, View source) {
    // findRequiredViewAsType throws if an id is absent from the row or the view is not the
    // declared type, and it puts the quoted field name in that message. The inflated price row
    // must therefore hold all seven ids with these view types.
    this.viewHolder = viewHolder;

    viewHolder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewHolder.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    viewHolder.tvMemberPrice = Utils.findRequiredViewAsType(source, R.id.tv_member_price, "field 'tvMemberPrice'", TextView.class);
    viewHolder.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    viewHolder.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    viewHolder.mFlItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'mFlItem'", FrameLayout.class);
    viewHolder.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPriceAdapter.MyViewHolder viewHolder = this.viewHolder;
    // A second unbind finds the holder already cleared and throws IllegalStateException instead of
    // passing silently.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call fails at
    // once.
    this.viewHolder = null;

    viewHolder.tvTitle = null;
    viewHolder.tvOriginalPrice = null;
    viewHolder.tvMemberPrice = null;
    viewHolder.tvRecommend = null;
    viewHolder.llPrice = null;
    viewHolder.mFlItem = null;
    viewHolder.mTvCoin = null;
  }
}
