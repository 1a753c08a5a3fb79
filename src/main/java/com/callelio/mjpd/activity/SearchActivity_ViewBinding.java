/*
 * Connects a SearchActivity to its layout. The constructor looks up four required views by id and
 * stores them in the activity's fields. It also sends clicks on the left and right search icons to
 * the activity's onViewClicked, keeping those two views so their listeners can be removed later.
 * unbind undoes all of this and may run only once per binding.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ClearEditText;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  public View viewIvSearchLeft;

  public View viewIvSearch;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.cetSearchContent = Utils.findRequiredViewAsType(source, R.id.cet_search_content, "field 'cetSearchContent'", ClearEditText.class);
    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
    target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_left, "method 'onViewClicked'");
    viewIvSearchLeft = view;
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // reaches onViewClicked once; both icons share that single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported rather
    // than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetSearchContent = null;
    target.llNodatas = null;
    target.prlList = null;
    target.llList = null;

    viewIvSearchLeft.setOnClickListener(null);
    viewIvSearchLeft = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
