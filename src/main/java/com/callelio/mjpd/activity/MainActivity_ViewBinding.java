/*
 * Binds MainActivity's tab bar, view swapper, unread badge and central views from the inflated
 * layout into its fields, and sends clicks on the Lottie view to the activity's onClick. The
 * constructor must run before unbind, and unbind works only once. The target and the clickable
 * view are kept in fields so unbind can clear each bound field and detach the listener.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewSwapper;

/**
 * Holds the activity while bound; set to null by unbind so a second unbind call can be detected.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View lottieView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each findRequired lookup fails at bind time if the id is missing from the layout or the view
    // is not of the requested type, so layout changes must keep these ids and types.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbCity = Utils.findRequiredViewAsType(source, R.id.rb_city, "field 'mRbCity'", RadioButton.class);
    target.mRbAppointment = Utils.findRequiredViewAsType(source, R.id.rb_appointment, "field 'mRbAppointment'", RadioButton.class);
    target.mRbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'mRbMessage'", RadioButton.class);
    target.mRbUser = Utils.findRequiredViewAsType(source, R.id.rb_user, "field 'mRbUser'", RadioButton.class);
    target.viewSwapper = Utils.findRequiredViewAsType(source, R.id.view_swapper, "field 'viewSwapper'", ViewSwapper.class);
    target.mUnreadPointView = Utils.findRequiredViewAsType(source, R.id.tv_unread_point, "field 'mUnreadPointView'", TextView.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    // The Lottie view is looked up once as a plain View so the same instance serves both as the
    // typed field and as the click source.
    View view = Utils.findRequiredView(source, R.id.lottie_view, "field 'mLottieAnimationView' and method 'onClick'");
    target.mLottieAnimationView = Utils.castView(view, R.id.lottie_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
    // Kept only so unbind can remove the listener later.
    lottieView = view;
    // The debouncing listener drops extra taps that arrive before the first one has been handled,
    // so onClick is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading the target and then nulling it makes any second unbind throw instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mRbCity = null;
    target.mRbAppointment = null;
    target.mRbMessage = null;
    target.mRbUser = null;
    target.viewSwapper = null;
    target.mUnreadPointView = null;
    target.mView = null;
    target.mLottieAnimationView = null;
    target.mTvCenter = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    lottieView.setOnClickListener(null);
    lottieView = null;
  }
}
