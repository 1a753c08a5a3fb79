/*
 * Drives drag and swipe gestures on a RecyclerView: ItemTouchHelper calls these hooks during a
 * gesture, and each accepted move or swipe is passed as adapter positions to the ItemTouchListener
 * given at construction. In a grid, items drag in four directions and cannot be swiped; in other
 * layouts they drag vertically and swipe sideways. A view holder that implements ActionListener
 * gets onCancel when a gesture starts and onAction when its view is cleared afterward.
 */
package com.callelio.mjpd.listener;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.adapter.MyAlbumAdapter;
import com.callelio.mjpd.bean.PhotoInfo;

import java.util.List;

import app.ui.ActionListener;

import touch.ItemTouchListener;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Receives each accepted move and swipe; this callback keeps no item list of its own.
     */
    public final ItemTouchListener touchListener;

    public SimpleItemTouchHelperCallback(ItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Swipe drawing in onChildDraw lowers the alpha, so restoring it here keeps a returned or
        // recycled view from staying faded.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ActionListener) {
            ActionListener listener = (ActionListener) viewHolder;
            listener.onAction();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The NO_POSITION check keeps photos.get from being called with -1 while the holder
            // has no adapter position.
            if (recyclerView.getAdapter() instanceof MyAlbumAdapter && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                MyAlbumAdapter adapter = (MyAlbumAdapter) recyclerView.getAdapter();
                List<PhotoInfo> photos = adapter.getPhotos();
                PhotoInfo info = photos.get(viewHolder.getAdapterPosition());
                // the "add photo" cell cannot be dragged
                if (info.getIsAdd() == 1) {
                    return makeMovementFlags(0, 0);
                }
            }
            // A swipe flag of 0 means grid items can only be dragged, never swiped.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);

        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with swipe distance: for a 400 px wide item, dX of -200 gives alpha 1 -
            // 200/400 = 0.5, and a full-width swipe reaches 0.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves between holders of different view types are refused; returning true tells
        // ItemTouchHelper the move was applied.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            touchListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state means a drag or swipe has started; the onCancel here pairs with the
        // onAction sent from clearView when the gesture ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ActionListener) {
                ActionListener listener = (ActionListener) viewHolder;
                listener.onCancel();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        touchListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
