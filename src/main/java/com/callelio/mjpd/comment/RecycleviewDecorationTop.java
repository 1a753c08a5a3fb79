package com.callelio.mjpd.comment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space above every item of a list.
 */
public class RecycleviewDecorationTop extends RecyclerView.ItemDecoration {
    public final int top;

    public RecycleviewDecorationTop(int top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = top;
    }
}
