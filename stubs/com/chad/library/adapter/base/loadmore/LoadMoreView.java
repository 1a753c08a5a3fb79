// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore.LoadMoreView),
// which no registry serves here: names the layout of the load-more row and its three state views.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    /** Layout of the whole load-more row. */
    public abstract int getLayoutId();

    /** View shown while the next page loads. */
    public abstract int getLoadingViewId();

    /** View shown when loading the next page failed. */
    public abstract int getLoadFailViewId();

    /** View shown when there is nothing more to load. */
    public abstract int getLoadEndViewId();
}
