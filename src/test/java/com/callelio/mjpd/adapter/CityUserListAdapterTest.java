package com.callelio.mjpd.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.HomeInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's list of people: one row layout per kind, names hidden in privacy mode, paging at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class CityUserListAdapterTest {

    private static CityForestListBean person(long uid, int gender, String name) {
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setGender(gender);
        info.setNickname(name);
        HomeInfo home = new HomeInfo();
        home.setPhotoNum("0");
        home.setDistance("1.2km");
        CityForestListBean bean = new CityForestListBean();
        bean.setUserInfo(info);
        bean.setHomeInfo(home);
        return bean;
    }

    private static PullLoadMoreRecyclerView list(Activity activity, CityUserListAdapter adapter) {
        PullLoadMoreRecyclerView list = new PullLoadMoreRecyclerView(activity);
        list.setLinearLayout();
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void rowsFollowKindAndPrivacyMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityForestListBean> data = new ArrayList<>();
        data.add(person(1, 0, "阿明"));
        CityForestListBean banner = new CityForestListBean();
        banner.setBannerUrl("https://127.0.0.1/banner.png");
        data.add(banner);
        data.add(person(2, 1, "小美"));
        CityUserListAdapter adapter = new CityUserListAdapter(activity, data, true);
        RecyclerView rv = list(activity, adapter).getRecyclerView();

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("****", ((TextView) first.findViewById(R.id.tv_item_username)).getText().toString());

        adapter.setPrivacyMode(false);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View third = rv.getLayoutManager().findViewByPosition(2);
        assertEquals("小美", ((TextView) third.findViewById(R.id.tv_item_username)).getText().toString());
    }

    @Test
    public void bottomOfListAsksForNextPageOnceUntilCompleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityForestListBean> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data.add(person(i + 1, 0, "u" + i));
        }
        PullLoadMoreRecyclerView list = list(activity, new CityUserListAdapter(activity, data));
        int[] loads = new int[1];
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        rv.scrollBy(0, 100000);
        assertEquals(1, loads[0]);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(1, loads[0]);

        list.setPullLoadMoreCompleted();
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(2, loads[0]);

        list.setPushRefreshEnable(false);
        list.setPullLoadMoreCompleted();
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(2, loads[0]);
    }
}
