/*
 * Turns AppBarLayout offsets into three states, calling onStateChanged only when the state changes
 * and onOffset with the absolute offset on every callback.
 */
package app.ui;

import com.google.android.material.appbar.AppBarLayout;

import app.util2.DisplayUtils;

public abstract class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Defaults to 80 dp converted to pixels; the constructor replaces it only with a positive
     * value.
     */
    public int collapseThreshold = DisplayUtils.dp2px(80.0F);
    public AppBarState state;

    public OffsetListener(int collapseThreshold) {
        if (collapseThreshold > 0)
            this.collapseThreshold = collapseThreshold;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // state starts null, so the first callback always reports a state. Example with a
        // threshold of 240: offset -100 gives INTERNEDIATE and -240 gives COLLAPSED.
        if (offset == 0) {
            if (state != AppBarState.EXPANDED) {
                state = AppBarState.EXPANDED;
                onStateChanged(state);
            }
        } else if (Math.abs(offset) >= collapseThreshold) {
            if (state != AppBarState.COLLAPSED) {
                state = AppBarState.COLLAPSED;
                onStateChanged(state);
            }
        } else {
            if (state != AppBarState.INTERNEDIATE) {
                state = AppBarState.INTERNEDIATE;
                onStateChanged(state);
            }
        }
        onOffset(Math.abs(offset));
    }

    public abstract void onStateChanged(AppBarState state);

    public abstract void onOffset(int offset);

    public enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }
}
