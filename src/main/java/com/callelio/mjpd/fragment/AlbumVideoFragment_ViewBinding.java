/*
 * Looks up the views of an AlbumVideoFragment layout by id, stores them in the fragment's fields
 * and attaches click handlers, and unbind later undoes both. The constructor runs on the UI thread
 * with the inflated root as source, and each lookup throws if the id is missing or the view has
 * the wrong type. Three views send their clicks to the same target.onViewClicked, so that method
 * must tell them apart by the clicked view. unbind may be called once; a second call throws.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.NumberAnimTextView;

public class AlbumVideoFragment_ViewBinding implements Unbinder {
  public AlbumVideoFragment target;

  /**
   * Each view that gets a click listener is also held here, apart from the fragment's field, so
   * unbind can remove the listener after the fields are cleared.
   */
  public View ivPlayView;

  public View tvVipView;

  public View sendRedEnvelopeView;

  @UiThread
  public AlbumVideoFragment_ViewBinding(final AlbumVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    // The view is looked up once, then cast into the field and given a listener, so the field and
    // the listener share one lookup.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener filters out clicks that come in quick succession before doClick
    // forwards the view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLltype = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'mLltype'", LinearLayout.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
    target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    tvVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
    target.mLayoutSensitiveContent = Utils.findRequiredViewAsType(source, R.id.layout_sensitive_content, "field 'mLayoutSensitiveContent'", ImageView.class);
    target.mLayoutRedEnvelope = Utils.findRequiredViewAsType(source, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", LinearLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // This view has no fragment field and only its click listener is bound, so after this point it
    // is reachable only through sendRedEnvelopeView.
    view = Utils.findRequiredView(source, R.id.send_red_envelope, "method 'onViewClicked'");
    sendRedEnvelopeView = view;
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
    AlbumVideoFragment target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mIvPlay = null;
    target.mLltype = null;
    target.mIvType = null;
    target.mTvType = null;
    target.mTvTip = null;
    target.mTvVip = null;
    target.mTvMoney = null;
    target.mIvBlur = null;
    target.mLayoutMask = null;
    target.mLayoutSensitiveContent = null;
    target.mLayoutRedEnvelope = null;
    target.mLayoutLoading = null;
    target.mFlContent = null;
    target.mIvHead = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which capture the
    // fragment.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvVipView.setOnClickListener(null);
    tvVipView = null;
    sendRedEnvelopeView.setOnClickListener(null);
    sendRedEnvelopeView = null;
  }
}
