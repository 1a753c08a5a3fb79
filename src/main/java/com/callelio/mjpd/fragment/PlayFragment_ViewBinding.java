/*
 * Binds PlayFragment's single recycler view from the inflated layout by id, failing if the id is
 * missing. unbind clears that field. A second call to unbind throws rather than being ignored.
 */
package com.callelio.mjpd.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class PlayFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null on unbind, which makes repeated calls detectable.
     */
    public PlayFragment target;

    @UiThread
    public PlayFragment_ViewBinding(PlayFragment target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        PlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
