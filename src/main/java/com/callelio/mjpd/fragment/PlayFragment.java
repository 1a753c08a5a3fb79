/*
 * Shows a paged list of play items of one type, taken from the arguments, loading pages through
 * ApiService into a PlayListAdapter. Pull-to-refresh resets to page 1 and load-more requests the
 * next page. Failures roll the page counter back. While the fragment is resumed and visible, a
 * handler loop redraws the list every second, except for type 3. A child click stores currentItem
 * and currentPosition. The reward, thank, detail and activity-result paths then read that pair to
 * update the same row. Type 0 adds a header that shows today's counts from the first page.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PlayDetailsActivity;
import com.callelio.mjpd.activity.PublishPlayActivity;
import com.callelio.mjpd.adapter.PlayListAdapter;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.AudioPlayerDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import user.UserManager;

import app.util2.KvStore;
import app.util2.ToastHelper;

public class PlayFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener
{

    public static String ARG_TYPE = "ARG_TYPE";

    /**
     * Read in createContentView before initAdapter, which depends on it. Type 0 gets the header
     * and a gated refresh, type 1 swaps in parentId on click, and type 3 never starts the refresh
     * loop.
     */
    public int pageType;
    /**
     * One-based page counter. loadPage, bindList and the error rollback all share it to choose
     * between replacing and appending.
     */
    public int pageNo = 1;
    public View rootView;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();
    public PlayListAdapter adapter;
    /**
     * 当前选中的列表项
     */
    public PlayListBean.ListBean currentItem;
    /**
     * 当前的position
     */
    public int currentPosition;
    /**
     * Created on first use and reused on later clicks.
     */
    public VerifyDialog verifyDialog;
    public TextView tvNumber;
    public TextView tvCoin;
    public AudioPlayerDialog audioDialog;

    @BindView(R.id.rv_list) public PullLoadMoreRecyclerView mRecyclerView;

    /**
     * Reschedules itself at the end of every run, so it keeps going until removeCallbacks runs in
     * onPause, onDestroy or setUserVisibleHint(false).
     */
    public Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // An empty list skips the redraw but still falls through to the reschedule.
            if ((adapter != null) && (!adapter.getData().isEmpty()))
            {
                if (pageType == 0)
                {
                    //判断是否处于整合tab，进行刷新
                    if (MainActivity.appointmentTabSelected)
                    {
                        adapter.notifyDataSetChanged();
                    }
                } else
                {
                    adapter.notifyDataSetChanged();
                }
            }
            // Re-arms the loop one second later.
            postRefresh();
        }
    };

    public static PlayFragment newInstance(int type)
    {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public final void postRefresh()
    {
        // Returning here for type 3 means that the loop is never started for it.
        if ((handler == null) || (pageType == 3))
        {
            return;
        }
        handler.postDelayed(refreshRunnable, 1000);
    }


    @Override
    public void initPage()
    {
        loadPage(pageNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        // A result with request code 8 carries a fresh TaskInfoBean under "data". Adding the
        // header count turns the data index into an adapter position, so with type 0's one header,
        // item 2 refreshes position 3.
        if (8 == requestCode)
        {
            if (data != null)
            {
                currentItem.taskInfo = (PlayListBean.ListBean.TaskInfoBean) data.getSerializableExtra("data");
                adapter.notifyItemChanged(currentPosition + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (handler != null)
        {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onRefresh()
    {
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the loop only when this page is the visible one.
        if (getUserVisibleHint())
        {
            postRefresh();
        }
    }

    @Override
    public void onLoadMore()
    {
        // Advanced before the request. The error handler in loadPage steps it back if the request
        // fails.
        pageNo += 1;
        loadPage(pageNo);
    }


    public final void initAdapter()
    {
        adapter = new PlayListAdapter(pageType);
        //整合界面
        if (pageType == 0)
        {
            //添加顶部
            View headerView = View.inflate(getActivity(), R.layout.head_play, null);
            tvNumber = headerView.findViewById(R.id.tv_number);
            tvCoin = headerView.findViewById(R.id.tv_coin);

            adapter.addHeaderView(headerView);
        } else
        {
            // Only the types without a header show the no-data placeholder.
            adapter.setEmptyView(R.layout.item_nodata_tips, mRecyclerView);
        }
        mRecyclerView.setLinearLayout();
        // Shows the spinner until the first page arrives and bindList calls
        // setPullLoadMoreCompleted.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setPushRefreshEnable(true);
        mRecyclerView.setOnPullLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);

        // The lambda's own adapter parameter hides the field, so the field is reached through
        // PlayFragment.this.
        adapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            currentPosition = position;
            currentItem = (PlayListBean.ListBean) PlayFragment.this.adapter.getData().get(position);
            switch (view.getId())
            {
                //打赏
                case R.id.tv_reward:
                    requestReward();
                    break;
                //按clickType处理
                case R.id.tv_button:
                    handleItemClick();
                    break;
            }
        });
    }

    //打赏
    public final void requestReward()
    {
        // On success the row is marked as granted and its clickType is set to 0. handleItemClick
        // has no case for 0, so the button does nothing afterwards. Failures show the server
        // message, or a fallback text if that message is empty.
        Disposable subscribe = ApiService.getInstance().fetchTaskByTag(String.valueOf(currentItem.taskInfo.id))
                .subscribe(bean -> {
                    currentItem.taskInfo.isGrant = 1;
                    currentItem.taskInfo.clickType = 0;
                    adapter.notifyItemChanged(currentPosition + adapter.getHeaderLayoutCount());
                }, new NetworkErrorHandler("/n3/zvdp-gvlc/grvfz")
                {
                    @Override
                    public void handleForestException(ForestException e)
                    {
                        ToastHelper.showBottom(activity, TextUtils.isEmpty(e.getMessage()) ? "打赏失败请重试" : e.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    //致谢
    public final void thankAuthor()
    {
        // Follows the same pattern as requestReward, but sets isThanks instead and also shows a
        // success toast.
        Disposable subscribe = ApiService.getInstance().fetchTaskInfoByTask(String.valueOf(currentItem.taskInfo.id))
                .subscribe(bean -> {
                    currentItem.taskInfo.isThanks = 1;
                    currentItem.taskInfo.clickType = 0;
                    adapter.notifyItemChanged(currentPosition + adapter.getHeaderLayoutCount());
                    ToastHelper.showBottom(activity, "操作成功");
                }, new NetworkErrorHandler("/n3/zvdp-gvlcd/zuvfpd")
                {
                    @Override
                    public void handleForestException(ForestException e)
                    {
                        ToastHelper.showBottom(activity, TextUtils.isEmpty(e.getMessage()) ? "服务开小差了，请重试" : e.getMessage());
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent)
    {
        // The root view is cached, so binding, adapter setup and the user-info load run once per
        // fragment instance even if the view is recreated.
        if (rootView == null)
        {
            rootView = View.inflate(getActivity(), R.layout.fragment_play, null);
            ButterKnife.bind(this, rootView);
            pageType = getArguments().getInt(ARG_TYPE, 0);
            initAdapter();
            if (UserFragment.userInfo == null)
            {
                // Fills the shared user info from the stored uid, using 0 when none is stored.
                // handleItemClick reads this value for its verification check.
                UserFragment.userInfo = UserManager.getInstance().loadUserInfo((KvStore.getLong("uid", 0L)));
            }
        }
        return rootView;
    }

    //打开任务
    public final void openTask()
    {
        // Types 1 and 3 open an image preview and type 2 plays audio. Any other type does nothing.
        switch (currentItem.taskInfo.type)
        {
            case 1:
            case 3:
                //预览图片
                AlbumPreviewActivity.openSingleUrl(activity, currentItem.taskInfo.works);
                break;
            case 2:
                if (audioDialog == null)
                {
                    audioDialog = new AudioPlayerDialog(activity);
                }
                audioDialog.setAudio(currentItem.taskInfo.works, currentItem.taskInfo.duration);
                audioDialog.show();
                break;
        }
    }

    public final void bindList(PlayListBean beanList)
    {
        // Page 1 replaces the adapter data, while later pages append to it.
        if (pageNo == 1)
        {
            adapter.setNewData(beanList.list);
        } else
        {
            adapter.addData(beanList.list);
        }
        mRecyclerView.setPullLoadMoreCompleted();
        //判断是刷新第一页并且todayData有数据的前提下才刷新
        if (pageNo == 1 && beanList.todayData != null && tvNumber != null)
        {
            if (CityFragment.tabMode == 1)
            {
                // Only the middle number is coloured. For example, todayComplete 5 on the other
                // branch reads "今日已完成5个点玩" with the "5" highlighted.
                tvNumber.setText(buildHighlightText("今日已收到", String.valueOf(beanList.todayData.todayReceive), "人完成的点玩"));
                tvCoin.setVisibility(View.GONE);
            } else
            {
                tvCoin.setVisibility(View.VISIBLE);
                tvNumber.setText(buildHighlightText("今日已完成", String.valueOf(beanList.todayData.todayComplete), "个点玩"));
                tvCoin.setText(buildHighlightText("获得", String.valueOf(beanList.todayData.todayAward), "金币奖励"));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the loop only when the page is both visible and resumed. Every other case cancels
        // it.
        if (isVisibleToUser && isResumed())
        {
            postRefresh();
        } else
        {
            if (handler != null)
            {
                handler.removeCallbacks(refreshRunnable);
            }
        }
    }

    public final void handleItemClick()
    {
        int clickType = currentItem.taskInfo.clickType;
        switch (clickType)
        {
            case 1:
                //弹窗认证
                if (UserFragment.userInfo != null
                        && UserFragment.userInfo.getGender() == 1
                        && UserFragment.userInfo.getVerifyStatus() != 2)
                {
                    if (verifyDialog == null)
                    {
                        verifyDialog = new VerifyDialog(this, 9);
                    }
                    verifyDialog.show();
                    return;
                }
                int coin;
                if (pageType == 1)
                {
                    //用parentId作为请求的id
                    currentItem.taskInfo.id = currentItem.taskInfo.parentId;
                    coin = currentItem.taskInfo.coin;
                } else
                {
                    coin = currentItem.taskInfo.getCoin();
                }
                PlayDetailsActivity.startForResult(activity, currentItem, coin);
                break;
            case 2:
                thankAuthor();
                break;
            case 3:
                openTask();
                break;
            case 4:
                PublishPlayActivity.startFromFragment(PlayFragment.this, currentItem);
                break;
            case 5:
                ToastHelper.showBottom(activity, "同性别用户不能完成");
                break;
        }
    }

    //加载数据
    public final void loadPage(int pageNo)
    {
        // The method's pageNo parameter hides the field. The consumer holds the fragment only
        // weakly, so a result that arrives after the fragment is collected is dropped.
        Disposable subscribe = ApiService.getInstance().fetchPlayList(pageNo, pageType)
                .subscribe(new WeakListConsumer(this), new NetworkErrorHandler("/n3/yjvmv/yjvmv-jbdz")
                {
                    @Override
                    public void handleForestException(ForestException e)
                    {
                        ToastHelper.showBottom(App.getInstance(), e.getMessage());
                        // Rolls back only if no refresh or newer load has changed the counter
                        // since. For example, if loading page 3 fails, the counter returns to 2,
                        // and the next load-more asks for 3 again.
                        if (pageNo > 1 && PlayFragment.this.pageNo == pageNo)
                        {
                            PlayFragment.this.pageNo = pageNo - 1;
                        }
                        mRecyclerView.setPullLoadMoreCompleted();
                    }
                });
        disposables.add(subscribe);
    }

    //弱引用接收请求
    public static class WeakListConsumer implements Consumer<PlayListBean>
    {
        public WeakReference<PlayFragment> fragmentRef;

        public WeakListConsumer(PlayFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(PlayListBean list) throws Exception
        {
            if (fragmentRef == null || fragmentRef.get() == null)
            {
                return;
            }
            PlayFragment playFragment = fragmentRef.get();
            // A next value of 0 turns load-more off, so the last page stops further paging
            // requests.
            playFragment.mRecyclerView.setPushRefreshEnable(list.next != 0);
            playFragment.bindList(list);
        }
    }

    //生成一个部分字体高亮的SpannableString
    public final SpannableString buildHighlightText(String firstStr, String secondStr, String thirdStr)
    {
        // The span covers the range from firstStr.length() up to firstStr.length() +
        // secondStr.length(). For "获得", "12" and "金币奖励", that is characters 2 to 4, which is the
        // "12".
        SpannableString spannableString = new SpannableString(firstStr + secondStr + thirdStr);
        ForegroundColorSpan What = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_FF5967));
        spannableString.setSpan(What, firstStr.length(), (firstStr.length() + secondStr.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
