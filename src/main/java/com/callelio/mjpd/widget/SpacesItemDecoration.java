/*
 * Spaces out RecyclerView items with an even gap. Each item gets the space on three sides, and
 * only the first adapter item also gets the leading side, so gaps between items are not doubled.
 */
package com.callelio.mjpd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{

    public int space;
    public int orientation;

    public SpacesItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 8 in vertical mode, three items get top offsets of 8, 0 and 0 and bottom
        // offsets of 8 each, giving 8 pixels above, between and below them. An orientation other
        // than VERTICAL is treated as horizontal, and a position of NO_POSITION counts as not
        // first.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            //第一个需要设置上边界
            if(parent.getChildAdapterPosition(view) == 0)
                outRect.top = space;
        } else {
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
            if(parent.getChildAdapterPosition(view) == 0)
                outRect.left = space;
        }
    }
}
