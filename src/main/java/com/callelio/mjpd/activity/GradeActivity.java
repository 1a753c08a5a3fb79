/*
 * Shows two grade pages, one per tab, in a swipeable pager and styles the selected tab header.
 * onCreate binds views and then calls initTabsAndPager, which builds the two GradeFragment pages,
 * attaches them through CityVpUserlistAdapter and opens the tab index given by the "type" extra.
 * From then on, page changes reach updateTabStyle through the pager listener and the static
 * selectTab. The header clicks, the back button and the rule button go through onViewClicked. The
 * rule button opens GradeRuleActivity for the rules of the current page.
 */
package com.callelio.mjpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.CityVpUserlistAdapter;
import com.callelio.mjpd.fragment.BaseFragment;
import com.callelio.mjpd.fragment.GradeFragment;
import com.callelio.mjpd.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends BaseActivity {

    @BindView(R.id.tl_city_tabLayout)
    public TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    public ViewPagerFixed vpCityContent;
    @BindView(R.id.tv_citiy_tab1)
    public TextView tvCitiyTab1;
    @BindView(R.id.v_citiy_tab1)
    public View vCitiyTab1;
    @BindView(R.id.v_citiy_tab0)
    public View vCitiyTab0;
    @BindView(R.id.tv_citiy_tab0)
    public TextView tvCitiyTab0;
    public List<BaseFragment> fragments;
    public List<String> tabTitles;
    public CityVpUserlistAdapter pagerAdapter;

    /**
     * Static helper used by the pager listener to restyle the headers; it only forwards the page
     * index to updateTabStyle.
     */
    public static void selectTab(GradeActivity activity, int i) {
        activity.updateTabStyle(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        ButterKnife.bind(this);
        initTabsAndPager();
    }

    /**
     * The two header clicks only move the pager; the header styling then follows from
     * onPageSelected. The rule button passes a 1-based type, so page 0 opens type 1 and page 1
     * opens type 2, which GradeRuleActivity treats as its non-1 branch.
     */
    @OnClick({R.id.iv_back, R.id.tv_citiy_tab0, R.id.tv_citiy_tab1, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_citiy_tab0:
                vpCityContent.setCurrentItem(0, true);
                break;
            case R.id.tv_citiy_tab1:
                vpCityContent.setCurrentItem(1, true);
                break;
            case R.id.tv_rule:
                GradeRuleActivity.start(this, vpCityContent.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * Only indexes 0 and 1 change anything, and any other value leaves the headers as they are.
     * The selected header gets 24 text size, the full colour and a visible indicator view, and the
     * other gets 16, the faded colour and GONE.
     */
    public final void updateTabStyle(int i) {
        switch (i) {
            case 0:
                tvCitiyTab0.setTextSize(24);
                tvCitiyTab1.setTextSize(16);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.black_222222));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.black_80222222));
                vCitiyTab0.setVisibility(View.VISIBLE);
                vCitiyTab1.setVisibility(View.GONE);
                break;
            case 1:
                tvCitiyTab0.setTextSize(16);
                tvCitiyTab1.setTextSize(24);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.black_80222222));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.black_222222));
                vCitiyTab0.setVisibility(View.GONE);
                vCitiyTab1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Titles, tabs and fragments are built in the same order, so list position 0 is the first
     * grade page (newInstance(1)) and position 1 the second (newInstance(2)).
     */
    public final void initTabsAndPager() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        tabTitles.add(getString(R.string.grade_grow_up));
        tabTitles.add(getString(R.string.grade_wealth));

        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());

        GradeFragment sentimentFragment = GradeFragment.newInstance(1);
        GradeFragment wealthFragment = GradeFragment.newInstance(2);

        fragments.add(sentimentFragment);
        fragments.add(wealthFragment);

        // The adapter must be set before setupWithViewPager, which then pairs the tabs with the
        // adapter's pages and titles.
        pagerAdapter = new CityVpUserlistAdapter(getSupportFragmentManager(), tabTitles, fragments);
        vpCityContent.setAdapter(pagerAdapter);
        tlCityTabLayout.setupWithViewPager(vpCityContent);
        // The "type" extra here is a 0-based page index that defaults to 0. A value outside 0..1
        // makes getTabAt return null, and tab.select() would then throw.
        int type = getIntent().getIntExtra("type", 0);
        TabLayout.Tab tab = tlCityTabLayout.getTabAt(type);
        tab.select();
        // The listener is added only after setCurrentItem, so this initial page never reaches
        // onPageSelected and is styled here directly.
        updateTabStyle(type);
        vpCityContent.setCurrentItem(type);
        vpCityContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                GradeActivity.selectTab(GradeActivity.this, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
    }
}
