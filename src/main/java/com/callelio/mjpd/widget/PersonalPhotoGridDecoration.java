/*
 * Pads RecyclerView items sideways: the first adapter item gets an extra left inset and every item
 * gets a right inset, which spaces neighbours apart and insets the start of the list.
 */
package com.callelio.mjpd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DisplayUtils;

public class PersonalPhotoGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both offsets are converted from dp to pixels once, when the class loads; at a density of 2,
     * 16dp becomes 32px and 8dp becomes 16px.
     */
    public static final int firstItemLeftOffset = DisplayUtils.dp2px(16.0F);
    public static final int itemRightOffset = DisplayUtils.dp2px(8.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so top and bottom stay 0 and only the offsets set below
        // apply.
        super.getItemOffsets(outRect, view, parent, state);

        // The adapter position, not the child index, picks the first item, so it stays right while
        // views are recycled.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstItemLeftOffset;
        }
        outRect.right = itemRightOffset;
    }
}
