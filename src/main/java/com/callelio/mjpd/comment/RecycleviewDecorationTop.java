/*
 * Adds a fixed gap above each list item by setting only the top offset of the item's rectangle.
 */
package com.callelio.mjpd.comment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space above every item of a single-column list.
 */
public class RecycleviewDecorationTop extends RecyclerView.ItemDecoration {
    /**
     * space is a pixel count, as item offsets are measured in pixels.
     */
    public final int space;

    public RecycleviewDecorationTop(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets this gap, the first one included, so the list starts with space pixels
        // of blank above it.
        outRect.top = space;
    }
}
