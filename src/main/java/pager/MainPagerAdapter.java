/*
 * A pager host drives this adapter in batches: startUpdate, then instantiateItem and destroyItem
 * calls, then finishUpdate. The instantiate and destroy calls queue attach, add and detach on one
 * shared pending transaction, and finishUpdate commits that batch at once. setPrimaryItem tracks
 * the single fragment whose options menu is shown. A data change notifies the one pager observer
 * first and then any registered observers. Subclasses supply only getCount and getItem.
 */
package pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Supplies ViewSwapper with one fragment a position. A fragment is created once by getItem and
 * kept in the fragment manager under a tag made of the container id and the item id; destroyItem
 * only detaches it, and instantiateItem attaches it again, so each tab keeps its state.
 */
public abstract class MainPagerAdapter {
    /**
     * getItemPosition here returns only UNCHANGED, so a data change never asks the host to move or
     * drop an existing fragment.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public final DataSetObservable observable = new DataSetObservable();
    public final FragmentManager fragmentManager;
    public DataSetObserver viewPagerObserver;
    public FragmentTransaction curTransaction;
    public Fragment currentPrimaryItem;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * The item id goes into the fragment tag, so overriding it lets a fragment keep its tag when
     * its position moves. For example, position 2 in a container with id 7 gets the tag
     * android:switcher:7:2.
     */
    public long getItemId(int position) {
        return position;
    }

    public void startUpdate(ViewGroup container) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is opened lazily and shared by every instantiate and destroy call until
        // finishUpdate commits it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        // A fragment detached earlier is still held by the manager under this tag, so it is
        // reattached rather than rebuilt; getItem runs only the first time a tag is missing.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        // Every instantiated item becomes primary, so the last one instantiated in a batch ends up
        // with the visible menu.
        setPrimaryItem(container, position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null object has nothing to detach, so the call does nothing and opens no transaction.
        if (object == null) {
            return;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.detach((Fragment) object);
        // Clearing the reference stops a detached fragment from still counting as primary.
        if (object == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Menus are toggled only when the primary fragment changes: the old one is hidden and the
        // new one shown. Passing null only hides the current one.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // This applies the batch synchronously and does not throw after the state has been
            // saved. Resetting the field makes the next batch open a new transaction.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Nothing is saved, and restoreState ignores whatever it is given.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void notifyDataSetChanged() {
        // The pager observer is read under the same lock that setViewPagerObserver writes it
        // under, and it is told before the registered observers.
        synchronized (this) {
            if (viewPagerObserver != null) {
                viewPagerObserver.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            viewPagerObserver = observer;
        }
    }

    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
