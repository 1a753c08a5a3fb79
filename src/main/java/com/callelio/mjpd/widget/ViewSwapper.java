/*
 * A FrameLayout that shows one page at a time from a MainPagerAdapter. It keeps an ItemInfo list
 * that holds each adapter position and the object returned by instantiateItem. setAdapter builds
 * that list and registers an AdapterObserver, whose callbacks run dataSetChanged to match the list
 * to the adapter again. setCurrentItem destroys the old page and instantiates the new one. Saving
 * and restoring state carries the current position and the adapter's state; if no adapter is set
 * yet, the restored values wait in the pending fields until setAdapter consumes them.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.customview.view.AbsSavedState;

import com.callelio.mjpd.bean.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pager.MainPagerAdapter;

public class ViewSwapper extends FrameLayout {

    /**
     * Used by dataSetChanged to put entries back in ascending position order after their positions
     * change.
     */
    public static final Comparator<ItemInfo> POSITION_COMPARATOR =
            (lhs, rhs) -> lhs.position - rhs.position;
    /**
     * Entries are looked up by index as if index equals position; the object field is only
     * assigned in instantiateItem.
     */
    public final ArrayList<ItemInfo> items = new ArrayList<>();
    public MainPagerAdapter adapter;
    public AdapterObserver adapterObserver;

    /**
     * Position last passed to instantiateItem; setCurrentItem and dataSetChanged read it to know
     * which page to destroy or follow.
     */
    public int currentItem;

    /**
     * -1 means no restored position is waiting; otherwise the saved position waits here for
     * setAdapter.
     */
    public int pendingPosition = -1;
    public Parcelable pendingState = null;
    public ClassLoader pendingClassLoader = null;

    public ViewSwapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An in-range position is inserted at that index and later entries shift without their
     * position values changing; anything else is appended. With 3 entries, addNewItem(1) inserts
     * at index 1 and addNewItem(5) appends at index 3.
     */
    public ItemInfo addNewItem(int position) {
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        if (position >= 0 && position < items.size()) {
            items.add(position, ii);
        } else {
            items.add(ii);
        }

        return ii;
    }

    public MainPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When a restored position is pending, setAdapter or onRestoreInstanceState instantiates
        // that page instead of page 0.
        if (pendingPosition < 0 && adapter != null && adapter.getCount() > 0) {
            instantiateItem(0);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.classLoader);
            // A saved position below zero falls back to page 0.
            instantiateItem(ss.position < 0 ? 0 : ss.position);
        } else {
            pendingState = ss.adapterState;
            pendingClassLoader = ss.classLoader;
        }
        // Recorded in both branches; setAdapter applies it when it is 0 or more and then resets it
        // to -1.
        pendingPosition = ss.position;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.position = currentItem;
        if (adapter != null) {
            // Without an adapter, adapterState is not set, and only the position is kept.
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    /**
     * Existing items are destroyed and cleared through the previous adapter, which stops being
     * observed. Then one ItemInfo is created for each position of the new adapter. Passing null
     * leaves no adapter set.
     */
    public void setAdapter(MainPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            // startUpdate and finishUpdate bracket the destroyItem calls, so the old adapter
            // handles all removals as one update.
            this.adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                final ItemInfo ii = items.get(i);
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            adapter.setViewPagerObserver(null);
            // One observer is created and reused across adapters; it was unregistered from the
            // previous adapter above.
            if (adapterObserver == null) {
                adapterObserver = new AdapterObserver();
            }
            // Each i equals the list size at that moment, so addNewItem appends, and index matches
            // position.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                addNewItem(i);
            }
            adapter.registerDataSetObserver(adapterObserver);

            // A position saved before any adapter existed is applied now. The pending fields are
            // cleared so the restore happens only once.
            if (pendingPosition >= 0) {
                adapter.restoreState(pendingState, pendingClassLoader);
                instantiateItem(pendingPosition);
                pendingPosition = -1;
                pendingState = null;
                pendingClassLoader = null;
            }
        }
    }

    public void dataSetChanged() {
        // Population starts as needed when the adapter now has more positions than there are
        // entries.
        boolean needPopulate = items.size() < adapter.getCount();
        int newCurrItem = currentItem;

        boolean itemsUpdated = false;
        for (int i = 0; i < items.size(); i++) {
            final ItemInfo ii = items.get(i);
            final int newPos = adapter.getItemPosition(ii.object);
            // -1: position unchanged
            if (newPos == -1) {
                continue;
            }
            // -2: item no longer present in the adapter
            if (newPos == -2) {
                items.remove(i);
                // Stepping back after a removal keeps the next entry from being skipped.
                i--;
                // startUpdate is called once, before the first destroyItem; the finishUpdate after
                // the loop closes it only in that case.
                if (!itemsUpdated) {
                    adapter.startUpdate(this);
                    itemsUpdated = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;

                if (currentItem == ii.position) {
                    // Clamps to the new range: if current page 3 is removed and 3 pages remain,
                    // min(3, 2) gives 2; with none left, max(0, -1) gives 0.
                    newCurrItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
                }
            } else {
                if (ii.position != newPos) {
                    // A moved page that was current stays current at its new position.
                    if (ii.position == currentItem) {
                        newCurrItem = newPos;
                    }
                    ii.position = newPos;

                    needPopulate = true;
                }
            }
        }
        if (itemsUpdated) {
            adapter.finishUpdate(this);
        }
        // Sorting restores position order; the loop below then appends entries for the positions
        // past the end of the list.
        Collections.sort(items, POSITION_COMPARATOR);
        for (int i = items.size(); i < adapter.getCount(); i++) {
            addNewItem(i);
        }
        // The page is instantiated again only if something changed and the adapter still has
        // pages.
        if (needPopulate && adapter.getCount() > 0) {
            instantiateItem(newCurrItem);
            requestLayout();
        }
    }

    /**
     * A missing entry is added first, so the lookups below can find one. Choosing the current page
     * again calls setPrimaryItem; choosing another page destroys the old one only while the
     * adapter has pages. In both cases the target page is instantiated.
     */
    public void setCurrentItem(int item) {
        if (item >= items.size() || items.get(item) == null) {
            addNewItem(item);
        }
        final int curItem = this.currentItem;

        if (curItem == item) {
            adapter.setPrimaryItem(this, curItem, items.get(curItem).object);
        } else {
            if (adapter.getCount() > 0) {
                adapter.destroyItem(this, currentItem, items.get(currentItem).object);
            }
        }
        instantiateItem(item);
    }

    /**
     * Needs an adapter and an entry at position. The returned object is stored so that later
     * destroyItem and getItemPosition calls get the same object back.
     */
    public final void instantiateItem(int position) {
        currentItem = position;
        items.get(position).object = adapter.instantiateItem(this, position);
        adapter.finishUpdate(this);
    }

    public static class SavedState extends AbsSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                // Reads with SavedState's own class loader, so the nested adapter state can be
                // unparcelled.
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int position;
        public Parcelable adapterState;
        public ClassLoader classLoader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the order writeToParcel writes them. The class loader is not parcelled;
         * it is kept from the caller so that restoreState can use it.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            classLoader = loader;
        }

        @Override
        public String toString() {
            return "FragmentPager.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " position=" + position + "}";
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

    }

    /**
     * Inner class, so it can call the swapper's dataSetChanged; a change and an invalidation are
     * handled the same way.
     */
    public class AdapterObserver extends DataSetObserver {
        public AdapterObserver() {
        }

        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }


}
