package com.callelio.mjpd.comment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a two-column grid: half the space on the inner side of each column, the whole space
 * on the outer sides and below every item. A full-span item gets the outer space on both sides.
 */
public class RecycleviewDecorationCity extends RecyclerView.ItemDecoration {
    public final int space;

    public RecycleviewDecorationCity(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.isFullSpan()) {
                outRect.set(space, 0, space, space);
                return;
            }
            column = params.getSpanIndex();
        } else {
            column = parent.getChildAdapterPosition(view) % 2;
        }
        outRect.left = column == 0 ? space : space / 2;
        outRect.right = column == 0 ? space / 2 : space;
        outRect.bottom = space;
    }
}
