/*
 * Gives the adapter library's load-more footer its layout and the ids of its loading, failed and
 * end views.
 */
package app.dialog;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.callelio.mjpd.R;

/**
 * 自定义加载更多
 */

public final class CustomLoadMoreView extends LoadMoreView {
    @Override public int getLayoutId() {
        return R.layout.view_load_more;
    }
    @Override public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
