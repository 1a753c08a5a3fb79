/*
 * Adds spacing to RecyclerView grid items: every item gets a left gap, and every item after the
 * first row also gets a top gap.
 */
package com.callelio.mjpd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DisplayUtils;

public class GridDecoration extends RecyclerView.ItemDecoration {
    /**
     * The defaults give four columns with 6 dp gaps, converted to pixels when the object is built.
     */
    public int spanCount = 4;
    public int horizontalSpacing = DisplayUtils.dp2px(6f);
    public int verticalSpacing = DisplayUtils.dp2px(6f);

    public GridDecoration() {

    }

    public GridDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        outRect.left = horizontalSpacing;
        //因为第一排的位置正常情况下应该全部聚集在最上面，所以小于spanCount都为第一排，需"少于"
        if (childAdapterPosition >= spanCount) {
            // With spanCount 4, positions 0 to 3 form the first row and keep a top of 0, and every
            // position from 4 onward gets the gap.
            outRect.top = verticalSpacing;
        }
    }
}
