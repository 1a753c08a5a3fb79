/*
 * Binds the views of a CityFragment layout to its fields and wires click handlers, and unbind
 * undoes both. Views are looked up under the source root on the UI thread, and a missing id or a
 * wrong type makes the lookup throw, so the layout must contain each of these ids. Seven views
 * send their clicks to target.onViewClicked, which must tell them apart by view: the three tab
 * labels, search, the location failure row, menu and map. unbind clears the fields, then removes
 * the seven listeners, and throws if it is called a second time.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewPagerFixed;

public class CityFragment_ViewBinding implements Unbinder {
  public CityFragment target;

  /**
   * Each clickable view is also held here, apart from the fragment's field, so unbind can remove
   * its listener after the fields are nulled.
   */
  public View tvCitiyTab2View;

  public View tvCitiyTab1View;

  public View tvCitiyTab0View;

  public View ivSearchView;

  public View llLocationFailView;

  public View ivMenuView;

  public View ivMapView;

  @UiThread
  public CityFragment_ViewBinding(final CityFragment target, View source) {
    this.target = target;

    View view;
    target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
    target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPagerFixed.class);
    // mLlTab2, vCitiyTab2, vCitiyTab1 and vCitiyTab0 are bound as plain View with no cast, so any
    // view type is accepted for those ids.
    target.mLlTab2 = Utils.findRequiredView(source, R.id.ll_tab2, "field 'mLlTab2'");
    target.vCitiyTab2 = Utils.findRequiredView(source, R.id.v_citiy_tab2, "field 'vCitiyTab2'");
    // The description names both the field and the click method, so a failed lookup reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tv_citiy_tab2, "field 'tvCitiyTab2' and method 'onViewClicked'");
    target.tvCitiyTab2 = Utils.castView(view, R.id.tv_citiy_tab2, "field 'tvCitiyTab2'", TextView.class);
    tvCitiyTab2View = view;
    // DebouncingOnClickListener filters out clicks that come in quick succession before doClick
    // forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_citiy_tab1, "field 'tvCitiyTab1' and method 'onViewClicked'");
    target.tvCitiyTab1 = Utils.castView(view, R.id.tv_citiy_tab1, "field 'tvCitiyTab1'", TextView.class);
    tvCitiyTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vCitiyTab1 = Utils.findRequiredView(source, R.id.v_citiy_tab1, "field 'vCitiyTab1'");
    target.vCitiyTab0 = Utils.findRequiredView(source, R.id.v_citiy_tab0, "field 'vCitiyTab0'");
    view = Utils.findRequiredView(source, R.id.tv_citiy_tab0, "field 'tvCitiyTab0' and method 'onViewClicked'");
    target.tvCitiyTab0 = Utils.castView(view, R.id.tv_citiy_tab0, "field 'tvCitiyTab0'", TextView.class);
    tvCitiyTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The location failure row gets the same handler as the tabs and icons, so onViewClicked also
    // receives clicks on it.
    view = Utils.findRequiredView(source, R.id.ll_location_fail, "field 'mLlLocationFail' and method 'onViewClicked'");
    target.mLlLocationFail = Utils.castView(view, R.id.ll_location_fail, "field 'mLlLocationFail'", LinearLayout.class);
    llLocationFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLocationMsg = Utils.findRequiredViewAsType(source, R.id.tv_locationMsg, "field 'mTvLocationMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onViewClicked'");
    target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVMenuGuide is bound as a field only, with no click listener.
    target.mVMenuGuide = Utils.findRequiredView(source, R.id.v_menuGuide, "field 'mVMenuGuide'");
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'mIvMap' and method 'onViewClicked'");
    target.mIvMap = Utils.castView(view, R.id.iv_map, "field 'mIvMap'", ImageView.class);
    ivMapView = view;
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
    CityFragment target = this.target;
    // Because target is read and cleared before any other step, a repeated unbind throws here
    // without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlCityTabLayout = null;
    target.vpCityContent = null;
    target.mLlTab2 = null;
    target.vCitiyTab2 = null;
    target.tvCitiyTab2 = null;
    target.tvCitiyTab1 = null;
    target.vCitiyTab1 = null;
    target.vCitiyTab0 = null;
    target.tvCitiyTab0 = null;
    target.mIvSearch = null;
    target.mLlLocationFail = null;
    target.mTvLocationMsg = null;
    target.mIvMenu = null;
    target.mVMenuGuide = null;
    target.mIvMap = null;

    // Listeners are detached after the fields are cleared, so the stored views stop holding
    // listeners that capture the fragment.
    tvCitiyTab2View.setOnClickListener(null);
    tvCitiyTab2View = null;
    tvCitiyTab1View.setOnClickListener(null);
    tvCitiyTab1View = null;
    tvCitiyTab0View.setOnClickListener(null);
    tvCitiyTab0View = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    llLocationFailView.setOnClickListener(null);
    llLocationFailView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivMapView.setOnClickListener(null);
    ivMapView = null;
  }
}
