/*
 * Binds a VerifyUserInfoFragment's widgets from its inflated layout and routes their clicks to the
 * fragment's onViewClicked, then undoes both in unbind. The constructor handles each id the same
 * way. It looks the view up in the source view and casts it to the field's widget type. It then
 * assigns it to the fragment and keeps the raw View in a field of this class. Finally it attaches
 * a debouncing click listener that calls onViewClicked. unbind must run after the constructor and
 * only once: it clears the fragment's fields and detaches all seven listeners.
 */
package com.callelio.mjpd.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LabelView;
import com.callelio.mjpd.widget.SelectItemView;

public class VerifyUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  public VerifyUserInfoFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, so unbind can still reach
   * them to remove their listeners.
   */
  public View heightView;

  public View weightView;

  public View meetShapeView;

  public View meetCityView;

  public View professionView;

  public View meetLabelView;

  public View nextView;

  @UiThread
  public VerifyUserInfoFragment_ViewBinding(final VerifyUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so a missing id fails with a message
    // pointing at what needed it.
    view = Utils.findRequiredView(source, R.id.height, "field 'mHeight' and method 'onViewClicked'");
    target.mHeight = Utils.castView(view, R.id.height, "field 'mHeight'", SelectItemView.class);
    heightView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight, "field 'mWeight' and method 'onViewClicked'");
    target.mWeight = Utils.castView(view, R.id.weight, "field 'mWeight'", SelectItemView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_shape, "field 'mMeetShape' and method 'onViewClicked'");
    target.mMeetShape = Utils.castView(view, R.id.meet_shape, "field 'mMeetShape'", SelectItemView.class);
    meetShapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_city, "field 'mMeetCity' and method 'onViewClicked'");
    target.mMeetCity = Utils.castView(view, R.id.meet_city, "field 'mMeetCity'", SelectItemView.class);
    meetCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lv_city is only assigned to a field and gets no click listener, so no View field is kept for
    // it.
    target.mLvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCity'", LabelView.class);
    view = Utils.findRequiredView(source, R.id.profession, "field 'mProfession' and method 'onViewClicked'");
    target.mProfession = Utils.castView(view, R.id.profession, "field 'mProfession'", SelectItemView.class);
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_label, "field 'mMeetLabel' and method 'onViewClicked'");
    target.mMeetLabel = Utils.castView(view, R.id.meet_label, "field 'mMeetLabel'", SelectItemView.class);
    meetLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvLabel = Utils.findRequiredViewAsType(source, R.id.lv_label, "field 'mLvLabel'", LabelView.class);
    // iv_next has no field on the fragment; it is looked up only to attach the click listener, and
    // nextView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    nextView = view;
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
    VerifyUserInfoFragment target = this.target;
    // A second call to unbind fails here instead of hitting the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeight = null;
    target.mWeight = null;
    target.mMeetShape = null;
    target.mMeetCity = null;
    target.mLvCity = null;
    target.mProfession = null;
    target.mMeetLabel = null;
    target.mLvLabel = null;

    // Each listener captures the fragment, so detaching them stops the views from keeping the
    // fragment reachable after unbind.
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    meetShapeView.setOnClickListener(null);
    meetShapeView = null;
    meetCityView.setOnClickListener(null);
    meetCityView = null;
    professionView.setOnClickListener(null);
    professionView = null;
    meetLabelView.setOnClickListener(null);
    meetLabelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
