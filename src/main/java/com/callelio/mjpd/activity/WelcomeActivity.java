/*
 * Onboarding pager that shows one page per entry in images, with titles and contents from string
 * arrays. A highlight bar slides over a row of gray dots as the user swipes, and the start button
 * appears only on the last page. Tapping the button fetches the global config, decides the next
 * screen from the locally stored token, uid and user profile, and stores that choice on the bean
 * with setNextPage. NextPageConsumer then routes to login, main, app lock or profile completion
 * after a 500 ms delay.
 */
package com.callelio.mjpd.activity;

import app.util.LoginRedirect;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.ViewPagerFixed;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import app.util2.GestureLockManager;
import app.util2.KvStore;
import app.util2.ChannelUtils;
import app.util2.DisplayUtils;

import app.function.ThrowingConsumer;

import user.UserManager;

/**
 * 新手引导
 */
public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    public ViewPagerFixed mViewPager;

    @BindView(R.id.in_ll)
    public LinearLayout mIn_ll;

    @BindView(R.id.iv_light_dots)
    public View mLight_dots;

    @BindView(R.id.button)
    public Button mButton;

    // 数据
    public int[] images = {R.mipmap.welcome_one, R.mipmap.welcome_two, R.mipmap.welcome_three};
    /**
     * Indexed by page position in instantiateItem, so each array needs at least images.length
     * entries.
     */
    public String[] titles;
    public String[] contents;
    //灰色点间距
    public int dotSpacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        ButterKnife.bind(this);

        //加载文字数据
        titles = getResources().getStringArray(R.array.welcome_title);
        contents = getResources().getStringArray(R.array.welcome_content);

        //设置适配器
        mViewPager.setAdapter(new MyAdapter());
        //设置点
        initDots();
        //小红点移动距离监听
        initPageListener();

    }

    /**
     * Wires the pager to the highlight bar and the start button; dotSpacing must already be
     * measured for the bar to move.
     */
    public final void initPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * @param position 当前页的索引
             * @param positionOffset 当前页滑动时的偏移百分比
             * @param positionOffsetPixels 当前页滑动时的偏移像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //当前位置 = 间距 * (当前页的索引 + 当前页滑动时的偏移百分比)
                float distance =  (position +  positionOffset) * (dotSpacing);
                //更新小红点的位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
                // Example: with dotSpacing 120 px, position 1 and offset 0.5, the bar's left
                // margin becomes (1 + 0.5) * 120 = 180 px.
                params.leftMargin = (int) distance;
                mLight_dots.setLayoutParams(params);
            }

            /**
             * 某个页面被选中
             * @param position 索引
             */
            @Override
            public void onPageSelected(int position) {
                /**
                 * 最后一页的时候才显示开始体验的按钮
                 */
                mButton.setVisibility(position == images.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //按钮体验点击事件
        mButton.setOnClickListener((v) -> {
            // Disabled at once so that repeated taps do not start several config requests and
            // routings.
            mButton.setEnabled(false);
            checkLoginAndRoute();
        });
    }

    /**
     * Adds one 35x4 dp gray dot per image into mIn_ll, then measures the gap between dots after
     * layout. The measurement reads children 0 and 1, so at least two images are needed.
     */
    public final void initDots() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(35.0F), DisplayUtils.dp2px(4.0F));
        for (int i = 0; i < images.length; i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.shape_welcome_normal_line);
            dot.setLayoutParams(params);
            //最后一个点不需要设置右边距
            if (i != images.length - 1) {
                params.setMargins(0, 0, DisplayUtils.dp2px(5.0F), 0);
            }
            mIn_ll.addView(dot);
        }

        //监听view执行完measure,layout,draw最后执行的方法 OnGlobalLayoutListener
        mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //红点的左间距
                dotSpacing = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
                //移除监听
                mLight_dots.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Next-page codes are 0 login, 1 main, 2 app lock and 3 profile completion. defaultIfEmpty
     * makes sure the consumer still gets a bean when the config request emits nothing.
     */
    public void checkLoginAndRoute() {

        showMessage("");
        Disposable subscription = ApiService.getInstance()
                .fetchGlobalConfig()
                .defaultIfEmpty(new GlobalBean()).doOnNext(bean -> {

                    //本地已有登录信息时根据用户资料决定下一页
                    String localToken = KvStore.getString("token");
                    long uid = KvStore.getLong("uid", 0L);
                    // A stored session needs both a non-empty token and a positive uid; otherwise
                    // the user goes to login.
                    if (!TextUtils.isEmpty(localToken) && uid > 0) {
                        UserInfo userInfo = UserManager.getInstance().findUser(uid);
                        if (userInfo == null) {
                            bean.setNextPage(0);
                        } else {
                            // An incomplete profile wins over the gesture lock, and a set gesture
                            // lock wins over going straight to main.
                            if (userInfo.getIsComplete() == 0) {
                                bean.setNextPage(3);
                            } else if (new GestureLockManager().isGestureSet()) {
                                bean.setNextPage(2);
                            } else {
                                bean.setNextPage(1);
                            }
                        }
                    } else {
                        bean.setNextPage(0); //需要登录
                    }
                }).subscribe(new NextPageConsumer(this), new NetworkErrorHandler("/n3/gjkivj/bfwch") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        // On a request error, the message shown at the start is dismissed and the
                        // user is sent to login.
                        dismissMessage();
                        LoginRedirect.redirectToLogin(WelcomeActivity.this);
                    }
                });

        disposable.add(subscription);

        ApiService.getInstance().setChannel(KvStore.getString("channel"));

    }


    /**
     * Each page view is its own key object, so isViewFromObject compares identity and destroyItem
     * removes exactly the view that was created.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将布局文件转换为view对象
            View view = View.inflate(WelcomeActivity.this, R.layout.item_welcom, null);
            //绑定数据
            ImageView imageView = view.findViewById(2131296775);
            TextView title = view.findViewById(R.id.tv_title);
            TextView content = view.findViewById(R.id.tv_content);

            imageView.setImageResource(images[position]);
            title.setText(titles[position]);
            content.setText(contents[position]);
            //将布局文件添加到容器中
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Holds the activity weakly because routing runs 500 ms later and the activity may be
     * finishing by then.
     */
    public static class NextPageConsumer implements ThrowingConsumer<GlobalBean> {
        public WeakReference<WelcomeActivity> activityRef;

        public NextPageConsumer(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(GlobalBean bean) {

            // new Handler() binds to the looper of the thread that calls accept, so that thread
            // must have one.
            new Handler().postDelayed(() -> {
                if (activityRef == null || activityRef.get() == null) return;
                WelcomeActivity activity = activityRef.get();
                activity.dismissMessage();

                // Every branch except login also finishes this activity; a nextPage value outside
                // 0 to 3 only dismisses the message and leaves the user here.
                switch (bean.getNextPage()) {
                    case 0: //登录
                        LoginRedirect.redirectToLogin(activity);
                        break;

                    case 1: //首页
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        break;

                    case 2:
                        Intent i = new Intent(activity, AppLockActivity.class);
                        i.putExtra("from", "SplashActivity");
                        activity.startActivity(i);
                        activity.finish();
                     break;

                    case 3: //完善资料
                        activity.startActivity(new Intent(activity, PerfectInfoActivity.class));
                        activity.finish();
                        break;

                }
            }, 500L);

        }
    }
}
