/*
 * Splits the plugin list into pages of eight, and builds each page on demand as a four-column
 * GridView whose cells come from ActionsAdapter over that page's slice. The ViewPager asks for
 * pages through instantiateItem and drops them through destroyItem. Each cell tap is mapped back
 * to the full list to run that plugin's onClick.
 */
package com.callelio.mjpd.message.chat.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.actions.ActionsAdapter;
import app.chat.actions.InputPlugin;

import java.util.List;

/**
 * Pages the input panel's plugins into grids of ITEM_COUNT_PER_PAGE; a tap on a cell runs that
 * plugin's onClick.
 */
public class ActionsPagerAdapter extends PagerAdapter {

    public static final int ITEM_COUNT_PER_PAGE = 8;

    public final ViewPager viewPager;
    public final List<InputPlugin> actions;
    public final int pageCount;

    public ActionsPagerAdapter(ViewPager viewPager, List<InputPlugin> actions) {
        this.viewPager = viewPager;
        this.actions = actions;
        // Ceiling division: 9 plugins give (9 + 7) / 8 = 2 pages, 8 give 1, and an empty list
        // gives 0 pages.
        this.pageCount = (actions.size() + ITEM_COUNT_PER_PAGE - 1) / ITEM_COUNT_PER_PAGE;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int start = position * ITEM_COUNT_PER_PAGE;
        // The last page takes whatever is left: with 9 plugins, page 1 is subList(8, 9), which is
        // one cell.
        List<InputPlugin> pageActions =
                actions.subList(start, Math.min(actions.size(), start + ITEM_COUNT_PER_PAGE));
        GridView gridView = new GridView(container.getContext());
        gridView.setNumColumns(4);
        gridView.setAdapter(new ActionsAdapter(container.getContext(), pageActions));
        gridView.setOnItemClickListener((parent, view, itemPosition, id) ->
                actions.get(start + itemPosition).onClick());
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
