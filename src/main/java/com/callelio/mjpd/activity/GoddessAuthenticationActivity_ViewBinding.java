/*
 * Connects the activity's view fields to the layout views by id and routes clicks from the five
 * clickable views to onViewClicked. The constructor performs all lookups and listener setup.
 * unbind then clears the fields and detaches the listeners, and it may run only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.callelio.mjpd.R;

public class GoddessAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  public GoddessAuthenticationActivity target;

  /**
   * The five clickable views are kept here so that unbind can remove their listeners even after
   * the activity fields are cleared.
   */
  public View ivImageView;

  public View tvRefreshView;

  public View vTakeView;

  public View ivAgainView;

  public View ivUploadView;

  @UiThread
  public GoddessAuthenticationActivity_ViewBinding(GoddessAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description names the field in that error message.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener passes a click to doClick and ignores rapid repeats, so a quick
    // double tap on upload does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onViewClicked'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    target.mFlIntroduction = Utils.findRequiredViewAsType(source, R.id.fl_introduction, "field 'mFlIntroduction'", FrameLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_take, "field 'mVTake' and method 'onViewClicked'");
    // mVTake is declared as a plain View, so it is stored without a castView call.
    target.mVTake = view;
    vTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_again, "field 'mIvAgain' and method 'onViewClicked'");
    target.mIvAgain = Utils.castView(view, R.id.iv_again, "field 'mIvAgain'", ImageView.class);
    ivAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'mTvAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'mIvUpload' and method 'onViewClicked'");
    target.mIvUpload = Utils.castView(view, R.id.iv_upload, "field 'mIvUpload'", ImageView.class);
    ivUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoddessAuthenticationActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mTxtTitle = null;
    target.mIvImage = null;
    target.mVideoView = null;
    target.mIvCover = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mTvRefresh = null;
    target.mTvIntroduction = null;
    target.mFlIntroduction = null;
    target.mTvTime = null;
    target.mVTake = null;
    target.mIvAgain = null;
    target.mTvAgain = null;
    target.mIvUpload = null;
    target.mTvUpload = null;

    // Listeners are detached so the views no longer call back into the released activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    vTakeView.setOnClickListener(null);
    vTakeView = null;
    ivAgainView.setOnClickListener(null);
    ivAgainView = null;
    ivUploadView.setOnClickListener(null);
    ivUploadView = null;
  }
}
