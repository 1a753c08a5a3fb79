/*
 * Builds a dot-style page indicator for the pager of input actions. initActionsPager finds the
 * pager and the indicator container inside the given view and attaches an ActionsPagerAdapter.
 * bindPager then registers a page-change listener and draws the dots for page 0, and each later
 * page selection redraws every dot through refreshIndicator. The page count is captured once at
 * bind time, so the dots do not follow later changes to the adapter's count.
 */
package app.chat.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.callelio.mjpd.message.chat.actions.ActionsPagerAdapter;
import com.netease.nim.uikit.R;

import java.util.List;

public class ActionsPageIndicator {
    public static void refreshIndicator(ViewGroup view, int pageCount, int currentPage) {
        drawPageDots(view, pageCount, currentPage);
    }

    public static void bindPager(final ViewGroup view, final int pageCount,
                                 final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {
                refreshIndicator(view, pageCount, position);
            }
        });
        drawPageDots(view, pageCount, 0);
    }

    public static void initActionsPager(View view, List<InputPlugin> actions) {
        ViewPager mPager = (ViewPager) view.findViewById(R.id.viewPager);
        ViewGroup mActionsPageIndicator =
                (ViewGroup) view.findViewById(com.callelio.mjpd.R.id.actions_page_indicator);
        ActionsPagerAdapter mPagerAdapter = new ActionsPagerAdapter(mPager, actions);
        mPager.setAdapter(mPagerAdapter);
        bindPager(mActionsPageIndicator, mPagerAdapter.getCount(), mPager);
    }

    /**
     * Rebuilds the indicator from scratch on each call. With 0 or 1 page the container is only
     * emptied; otherwise one ImageView is added per page, so pageCount 3 with currentPage 1 gives
     * unselected, selected, unselected.
     */
    public static void drawPageDots(ViewGroup view, int pageCount, int currentPage) {
        if (pageCount <= 1) {
            view.removeAllViews();
            return;
        }

        view.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(view.getContext());
            iv.setId(i);
            if (i == currentPage)
                iv.setBackgroundResource(com.callelio.mjpd.R.mipmap.nim_moon_page_selected);
            else
                iv.setBackgroundResource(com.callelio.mjpd.R.mipmap.nim_moon_page_unselected);

            view.addView(iv);
        }
    }
}
