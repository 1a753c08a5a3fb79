/*
 * Full-screen pager that previews a list of photos and videos, passed in as PhotoInfo entries by
 * the static launchers. The launchers pick a show_type: 0 is a plain view, 1 is the owner's album
 * with a burn-after-reading toggle and delete, and 2 carries a fee and a viewed user id for
 * red-packet photos. onCreate reads its state from the saved Bundle or the Intent, then initView
 * builds one fragment per entry and keeps the current page index in position, which the page
 * listener, dialogs and network consumers all read. Each ApiService request subscribes a static
 * consumer that holds a weak activity reference, and every subscription goes into disposable2,
 * which is disposed in onDestroy.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.AlbumPreviewAdapter;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.DetailBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.AlbumPhotoFragment;
import com.callelio.mjpd.fragment.AlbumVideoFragment;
import com.callelio.mjpd.fragment.BaseAlbumFragment;
import com.callelio.mjpd.fragment.UserFragment;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.PayDialog;
import com.callelio.mjpd.widget.PreviewViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.pay.PayManager;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.ProgressListener;
import app.ui.CancelableProgress;

import app.util2.KvStore;
import app.util2.ImageUrlUtils;
import app.util2.ToastHelper;
import app.util2.AppStore;

import user.UserManager;
import analytics.EventTracker;

/**
 * Also acts as a ProgressListener: its callbacks reload the current photo, open the member center
 * or show the red-packet payment dialog.
 */
public class AlbumPreviewActivity extends BaseActivity implements ProgressListener {

    /**
     * Counter title in the form "current/total", e.g. "3/5".
     */
    @BindView(R.id.picture_title)
    public TextView mPictureTitle;
    /**
     * Burn-after-reading toggle. It is shown only in show_type 1 and only under the rules in
     * bindFireCheckbox.
     */
    @BindView(R.id.cb_fire)
    public CheckBox mCbFire;
    /**
     * Container for the owner-only controls. It is visible only when the current entry is not an
     * avatar.
     */
    @BindView(R.id.layout_my_album)
    public FrameLayout mLayoutMyAlbum;
    @BindView(com.netease.nim.uikit.R.id.viewPager)
    public PreviewViewPager mViewPager;

    /**
     * Logged-in user, looked up by the "uid" stored in KvStore. It is handed to every fragment and
     * updated by enablePrivacy.
     */
    public UserInfo userInfo;
    /**
     * Zero-based index of the current page, used as an index into both photoInfos and fragments;
     * -1 from the caller is normalised to 0 in onCreate.
     */
    public int position;
    public int showType;//1,可设置阅后即焚的状态
    public ArrayList<PhotoInfo> photoInfos;
    public List<BaseAlbumFragment> fragments;
    public List<Integer> fireIndexes = new ArrayList<>();//阅后即焚的照片的位置
    public MainDialog deleteDialog;
    /**
     * Holds every network subscription so that all of them are disposed together in onDestroy.
     */
    public CompositeDisposable disposable2;
    public AlbumPreviewAdapter<BaseAlbumFragment> pagerAdapter;
    /**
     * Id of the user whose photos are shown. It is sent as the buid of payment orders and detail
     * requests.
     */
    public int viewUid;
    public long buid;
    public String headUrl;
    public float fee;
    /**
     * URL returned by a successful red-packet payment for a burn-after-reading photo. Once set,
     * onProgress fetches by this URL instead of by photo id.
     */
    public String paidHeadUrl;

    /**
     * Previews a single URL in plain mode. A null URL only shows a toast and nothing is launched.
     */
    public static void openSingleUrl(Activity activity, String url) {
        if (url == null) {
            ToastHelper.showBottom(activity, "数据异常");
            return;
        }
        // Relative paths are expanded here; openWithNarrowUrl, by contrast, uses its URL
        // unchanged.
        String fullUrl = ImageUrlUtils.toFullUrl(url);
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(fullUrl);
        // The extension check ignores case, so "clip.MP4" becomes "video" and anything else
        // becomes "photo".
        photoInfo.setFileType(fullUrl.toLowerCase().endsWith(".mp4") ? "video" : "photo");
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>(1);
        photoInfos.add(photoInfo);
        launch(activity, photoInfos, 0);
    }

    /**
     * Opens the album in owner mode (show_type 1), with the result returned to the activity under
     * request code def.
     */
    public static void launchFromList(Activity activity, int def, ArrayList<PhotoInfo> photoInfos, int defaultPosition) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", defaultPosition);
        intent.putExtra("show_type", 1);
        activity.startActivityForResult(intent, def);
    }

    /**
     * Single-item preview marked as a head image (isHead 1), with an optional narrow variant kept
     * in imgNarrowUrl.
     */
    public static void openWithNarrowUrl(Activity activity, String url, String narrowUrl) {
        if (url == null) {
            ToastHelper.showBottom(activity, "数据异常");
            return;
        }
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(url);
        photoInfo.setImgNarrowUrl(narrowUrl);
        photoInfo.setIsHead(1);
        photoInfo.setFileType(url.toLowerCase().endsWith(".mp4") ? "video" : "photo");
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>(1);
        photoInfos.add(photoInfo);
        launch(activity, photoInfos, 0);
    }

    /**
     * Plain view (show_type 0) started without a result, so the caller gets no callback when it
     * closes.
     */
    public static void launch(Activity activity, ArrayList<PhotoInfo> photoInfos, int defaultPosition) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", defaultPosition);
        intent.putExtra("show_type", 0);
        activity.startActivity(intent);
    }

    /**
     * Same as launchFromList, but the result goes to the fragment's onActivityResult. It does
     * nothing if the fragment is not attached to an activity.
     */
    public static void launchFromFragment(UserFragment fragment, int def, ArrayList<PhotoInfo> photoInfos, int defaultPosition) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", defaultPosition);
        intent.putExtra("show_type", 1);
        fragment.startActivityForResult(intent, def);
    }

    /**
     * Paid-view mode (show_type 2). The int passed as buid is stored under "view_uid", the float
     * uid under "fee", and avatarId under "buid", and onCreate reads them back by these keys.
     */
    public static void launchWithDetails(Activity activity, int def, ArrayList<PhotoInfo> photoInfos, int buid, int position, float uid, long avatarId, String head) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("show_type", 2);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("view_uid", buid);
        intent.putExtra("position", position);
        intent.putExtra("fee", uid);
        intent.putExtra("buid", avatarId);
        intent.putExtra("head", head);
        activity.startActivityForResult(intent, def);
    }


    /**
     * Writes the same keys the launchers put in the Intent, so onCreate can read either source
     * with the same names.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("show_type", showType);
        outState.putParcelableArrayList("photoInfos", photoInfos);
        outState.putInt("view_uid", viewUid);
        outState.putInt("position", position);
        outState.putString("head", headUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from appearing in screenshots or screen recordings,
        // and FLAG_KEEP_SCREEN_ON keeps the display awake while viewing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_album_preview);
        ButterKnife.bind(this);
        // A restored instance prefers its saved Bundle over the launch Intent, so edits to the
        // list such as deletions survive recreation.
        if (savedInstanceState != null) {
            showType = savedInstanceState.getInt("show_type");
            photoInfos = savedInstanceState.getParcelableArrayList("photoInfos");
            position = savedInstanceState.getInt("position");
            viewUid = savedInstanceState.getInt("view_uid");
            fee = savedInstanceState.getFloat("fee");
            buid = savedInstanceState.getLong("buid");
            headUrl = savedInstanceState.getString("head");
        } else {
            showType = getIntent().getIntExtra("show_type", 0);
            photoInfos = getIntent().getParcelableArrayListExtra("photoInfos");
            position = getIntent().getIntExtra("position", position);
            viewUid = getIntent().getIntExtra("view_uid", viewUid);
            fee = getIntent().getFloatExtra("fee", position);
            buid = getIntent().getLongExtra("buid", 0);
            headUrl = getIntent().getStringExtra("head");
        }
        if (position == -1) {
            position = 0;
        }
        // When there is nothing to show, the activity returns before disposable2 is created, which
        // is why onDestroy null-checks it.
        if (photoInfos == null || photoInfos.isEmpty()) {
            ToastHelper.showBottom(App.getInstance(), "没有可查看的照片");
            finish();
            return;
        }
        disposable2 = new CompositeDisposable();
        initView();
    }


    /**
     * Always reports RESULT_OK, even with no changes, and pushes the possibly edited list (fire
     * flags, removals, paid URLs) to UserManager before closing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        UserManager.getInstance().updatePhotoInfos(photoInfos);
        finish();
    }

    /**
     * Request code 51 is used by both face authentication and the member center. A successful
     * return from either closes this preview as if Back were pressed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 51) {
            onBackPressed();
        }
    }

    @OnClick({R.id.left_back, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.tv_del:
                confirmDelete();
                break;
        }
    }

    /**
     * Builds the delete dialog once and reuses it. Because its confirm callback reads position
     * when the callback runs, it deletes whichever page is current at that moment, not the page
     * that first created the dialog.
     */
    public final void confirmDelete() {
        if (deleteDialog == null) {
            deleteDialog = new MainDialog(this);
            deleteDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    // The photo id is narrowed from the model's getter to int before it is sent to
                    // the server.
                    if (AlbumPreviewActivity.getPosition(AlbumPreviewActivity.this) != -1) {
                        deletePhoto(AlbumPreviewActivity.this, (int) (photoInfos.get(AlbumPreviewActivity.getPosition(AlbumPreviewActivity.this))).getPhotoId(), AlbumPreviewActivity.getPosition(AlbumPreviewActivity.this));
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
        // A position of -1 can remain after removePhoto empties the list, so the method stops here
        // before indexing.
        if (position <= -1) {
            return;
        }
        PhotoInfo photoInfo = photoInfos.get(position);
        photoInfo.getMySelf();
        // Entries without a URL cannot be deleted from here.
        if (TextUtils.isEmpty(photoInfo.getUrl())) {
            return;
        }
        // The title wording follows the file type, e.g. a "video" entry asks about deleting a
        // video.
        boolean isVideo = "video".equals(photoInfo.getFileType());
        deleteDialog.showTitle("确认删除该" + (isVideo ? "视频" : "照片") + "吗？");
        deleteDialog.setConfirmText("确认删除");
        // Showing a dialog that is already open is skipped, so a double tap does not stack it.
        if (deleteDialog.isShowing()) {
            return;
        }
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable2 != null) {
            if (!disposable2.isDisposed()) {
                disposable2.dispose();
            }
        }
    }

    /**
     * computeFireIndexes must run before bindFireCheckbox because the checkbox rules read
     * fireIndexes. userInfo must be loaded before createFragments because each fragment receives
     * it.
     */
    public final void initView() {
        computeFireIndexes();
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        fragments = createFragments();
        pagerAdapter = new AlbumPreviewAdapter<>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position);
        PhotoInfo info = photoInfos.get(position);
        boolean isFire = info.getFire() == 1;
        // The fire toggle is bound only in owner mode and only when AppStore.isDestroyEnabled() is
        // false. Otherwise it keeps its layout defaults.
        if (showType == 1) {
            if (!AppStore.isDestroyEnabled()) {
                bindFireCheckbox();
            }
        }
        // position is zero-based, so index 2 of 5 fragments displays "3/5".
        mPictureTitle.setText((position + 1) + "/" + fragments.size());
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Holds the activity weakly so the pager's listener list does not keep it reachable. Events
     * arriving after collection are ignored.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {

        public WeakReference<AlbumPreviewActivity> activityRef;

        public PageChangeListener(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (activityRef != null) {
                AlbumPreviewActivity activity = activityRef.get();
                if (activity != null) {
                    setPosition(activity, position);
                    activity.mPictureTitle.setText((position + 1) + "/" + getFragments(activity).size());
                    if (getShowType(activity) == 1 && !AppStore.isDestroyEnabled()) {//阅后即焚
                        updateFireIndexes(activity);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Owner controls appear only for non-avatar entries. Red-packet photos (type 1) and videos
     * never get the checkbox. Since at most two photos may be marked, once two indexes are
     * recorded the box is offered only on those two, so they can be unmarked. For example, with
     * marks at 0 and 3, page 2 hides the box and page 3 shows it checked.
     */
    public final void bindFireCheckbox() {
        PhotoInfo info = photoInfos.get(position);
        if (info.getIsAvatar() == 0) {
            mLayoutMyAlbum.setVisibility(View.VISIBLE);
            mCbFire.setVisibility(View.GONE);
            if (info.getType() != 1 && !"video".equals(info.getFileType())) {//等于1是红包相片或者是视频
                if (fireIndexes.size() >= 2) {
                    for (Integer index : fireIndexes) {
                        if (position == index) {
                            mCbFire.setVisibility(View.VISIBLE);
                            mCbFire.setChecked(info.getFire() == 1);
                            break;
                        }
                    }
                } else {
                    mCbFire.setVisibility(View.VISIBLE);
                    mCbFire.setChecked(info.getFire() == 1);
                }
            }
            // Re-attached on every bind. The previous listener is still attached during setChecked
            // above, and FireCheckListener ignores changes that already match the model.
            mCbFire.setOnCheckedChangeListener(new FireCheckListener(this));
            return;
        } else {
            mLayoutMyAlbum.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a checkbox change by the user into a server update for the photo at the current
     * position.
     */
    public static class FireCheckListener implements CompoundButton.OnCheckedChangeListener {

        public WeakReference<AlbumPreviewActivity> activityRef;

        public FireCheckListener(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (activityRef != null) {
                AlbumPreviewActivity activity = activityRef.get();
                if (activity == null) return;
                if (getPhotoInfos(activity).isEmpty()) {
                    return;
                }
                // Treats an unset position as the first page rather than indexing with -1.
                if (getPosition(activity) == -1) {
                    setPosition(activity, 0);
                }
                PhotoInfo photoInfo = (PhotoInfo) getPhotoInfos(activity).get(getPosition(activity));
                boolean isChecked2 = photoInfo.getFire() == 1;
                // Programmatic setChecked calls from bindFireCheckbox also arrive here. Comparing
                // with the stored fire flag filters them out, so only real changes reach the
                // server.
                if (isChecked2 == isChecked) {
                    return;
                }
                if (isChecked) {
                    EventTracker.trackEvent("个人中心-照片-设置阅后即焚", 6004);
                } else {
                    EventTracker.trackEvent("个人中心-照片-取消设置阅后即焚", 6005);
                }
                setFireStatusOf(activity, (int) photoInfo.getPhotoId(), isChecked ? 1 : 0);
            }
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Entries with isAdd 1 get no fragment. Other code uses a pager index directly as a photoInfos
     * index, so the two lists line up only while nothing is skipped here.
     */
    public final List<BaseAlbumFragment> createFragments() {
        List<BaseAlbumFragment> result = new ArrayList<>();
        for (PhotoInfo info : photoInfos) {
            if (info.getIsAdd() == 1) {
                continue;
            }
            if ("video".equals(info.getFileType())) {
                result.add(AlbumVideoFragment.newInstance(info, showType, userInfo, fee, headUrl));
            } else {
                result.add(AlbumPhotoFragment.newInstance(info, showType, userInfo, fee, headUrl));
            }
        }
        return result;
    }

    /**
     * The local flag is set before the request is sent, so the fragment and the list reflect the
     * new state immediately. The id is sent with -1 as the middle argument.
     */
    public final void setFireStatus(final int id, final int status) {
        final PhotoInfo photoInfo = photoInfos.get(position);
        photoInfo.setFire(status);
        Disposable subscription = ApiService.getInstance().setPlazaStatus(id, -1, status)
                .subscribe(new FireResultConsumer(this, status), new NetworkErrorHandler("/n3/edcr/yukzk-dcz") {
                    @Override
                    public void handleForestException(ForestException e) {
                        String message = e.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(message) ? "设置失败" : message);
                    }
                });
        disposable2.add(subscription);
    }

    /**
     * Captures the PhotoInfo at construction, so a page change before the response still updates
     * the photo that was toggled.
     */
    public static class FireResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<AlbumPreviewActivity> activityRef;
        public int fireValue;
        public PhotoInfo photoInfo;

        public FireResultConsumer(AlbumPreviewActivity activity, int value) {
            activityRef = new WeakReference<>(activity);
            fireValue = value;
            photoInfo = activity.photoInfos.get(activity.position);
        }

        /**
         * Writes the flag to the photo that was current when the request was made, then
         * recomputes the cap of two fire photos.
         */
        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef != null) {
                AlbumPreviewActivity activity = activityRef.get();
                if (activity == null) return;
                photoInfo.setFire(fireValue);
                refreshFireIndexes(activity);
            }
        }
    }

    /**
     * Fetches one photo and hands it to PhotoUpdateConsumer, which replaces the list entry at the
     * position current when the request was made.
     */
    public final void loadPhoto(int photoId, int ascending) {
        Disposable subscription =
                ApiService.getInstance().fetchPhoto(photoId, ascending).subscribe(new PhotoUpdateConsumer(this), new NetworkErrorHandler("/n3/uklc/vyyjq-yukzk") {
                    @Override
                    public void handleForestException(ForestException e) {
                        ToastHelper.showBottom(App.getInstance(), "查看照片失败");
                    }
                });
        disposable2.add(subscription);
    }

    public static class PhotoUpdateConsumer implements ThrowingConsumer<PhotoInfo> {

        public WeakReference<AlbumPreviewActivity> activityRef;

        public int position;

        /**
         * Freezes the current index so that a swipe made during the request does not redirect the
         * update.
         */
        public PhotoUpdateConsumer(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
            position = activity.position;
        }

        /**
         * The fetched photo replaces the entry at the position that was current when the request
         * was made. The fragment is told with code 2 and alreadyPaid false.
         */
        @Override
        public void accept(PhotoInfo photoInfo) {
            if (activityRef != null && activityRef.get() != null) {
                AlbumPreviewActivity activity = activityRef.get();
                getPhotoInfos(activity).set(position, photoInfo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("photoInfo", photoInfo);
                bundle.putBoolean("alreadyPaid", false);
                ((BaseAlbumFragment) getAdapter(activity).getItem(position)).onDataResult(2, bundle);
            }
        }
    }

    /**
     * Requests details for the viewed user with fixed type 4 and a paid URL. DetailConsumer
     * applies the result to the first red-packet entry.
     */
    public final void loadPhotoUrl(int buid, String bindUrl) {
        Disposable subscription =
                ApiService.getInstance().fetchDetail(buid, 4, bindUrl).subscribe(new DetailConsumer(this), new NetworkErrorHandler("/n3/uklc/wczvbj-yvq-jkkp") {
                    @Override
                    public void handleForestException(ForestException e) {
                        ToastHelper.showBottom(App.getInstance(), "查看照片失败");
                    }
                });
        disposable2.add(subscription);
    }

    public static class DetailConsumer implements ThrowingConsumer<DetailBean> {

        public WeakReference<AlbumPreviewActivity> activityRef;

        public int position;

        /**
         * Freezes the current index, which chooses the fragment that is notified.
         */
        public DetailConsumer(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
            position = activity.position;
        }

        /**
         * Only the first red-packet photo (type 1) receives the paid URL. Its type is reset to 0
         * so it is not treated as unpaid again. The fragment notified is the one at the position
         * that was current when the request was made, not the matched index.
         */
        @Override
        public void accept(DetailBean bean) {
            if (activityRef != null && activityRef.get() != null) {
                AlbumPreviewActivity activity = activityRef.get();
                List<PhotoInfo> infos = getPhotoInfos(activity);
                for (PhotoInfo info : infos) {
                    if (info.getType() == 1) {
                        info.setUrl(bean.getUrl());
                        info.setType(0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("photoInfo", info);
                        bundle.putBoolean("alreadyPaid", true);
                        ((BaseAlbumFragment) getAdapter(activity).getItem(position)).onDataResult(0, bundle);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Face authentication also returns through request code 51, so success closes the preview.
     */
    @Override
    public void startFaceAuthentication() {
        Intent intent = new Intent(this, FaceAuthenticationActivity.class);
        intent.putExtra("eventCode", 2);
        startActivityForResult(intent, 51);
    }

    /**
     * Reloads the current entry. A red-packet photo whose paid URL is already known goes through
     * loadPhotoUrl. Otherwise viewUid is passed as the photoId argument of loadPhoto and progress
     * as its ascending argument.
     */
    @Override
    public void onProgress(int progress) {
        PhotoInfo info = photoInfos.get(position);
        if (info.getType() == 1) {
            if (!TextUtils.isEmpty(paidHeadUrl)) {
                loadPhotoUrl(viewUid, paidHeadUrl);
                return;
            }
        }
        loadPhoto(viewUid, progress);
    }

    /**
     * Opens the member center under request code 51 and passes buid, so a successful purchase also
     * closes the preview.
     */
    @Override
    public void onComplete() {
        EventTracker.trackEvent("阅后即焚-开通会员", 80202);
        EventTracker.trackPageView(AlbumPreviewActivity.this, "fire_pay_view_open");
        Intent intent = new Intent(this, MemberCenterActivity.class);
        intent.putExtra("eventCode", 2);
        intent.putExtra("buidCode", buid);
        startActivityForResult(intent, 51);
    }

    /**
     * The value is forwarded as the photo id of the red-packet order.
     */
    @Override
    public void onFailure(int progress) {
        showRedPacketDialog(progress);
    }

    /**
     * The position is fixed by the caller at confirm time and travels with the consumer, so the
     * removal targets the index that was confirmed.
     */
    public final void deletePhotoOnServer(int photoId, int position) {
        Disposable subscription = ApiService.getInstance().deleteComment(photoId).subscribe(new DeleteResultConsumer(this, position), new NetworkErrorHandler("/n3/edcr/yukzk-wcj") {
            @Override
            public void handleForestException(ForestException e) {
                ToastHelper.showBottom(App.getInstance(), "删除照片失败");
            }
        });
        disposable2.add(subscription);
    }

    /**
     * When the server accepts the delete, the entry at the recorded index is removed locally.
     */
    public static class DeleteResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<AlbumPreviewActivity> activityRef;
        public int position;

        public DeleteResultConsumer(AlbumPreviewActivity activity, int position) {
            activityRef = new WeakReference<>(activity);
            this.position = position;
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef != null && activityRef.get() != null) {
                AlbumPreviewActivity activity = activityRef.get();
                removePhotoAt(activity, position);
            }
        }
    }

    /**
     * Removes the same index from fragments and photoInfos, then clamps position to the new last
     * index. For example, deleting index 2 of 3 leaves size 2 and position 1. An empty list yields
     * -1 and closes the screen.
     */
    public final void removePhoto(int position) {
        fragments.remove(position);
        photoInfos.remove(position);
        this.position = position > fragments.size() - 1 ? fragments.size() - 1 : position;
        mPictureTitle.setText((this.position + 1) + "/" + fragments.size());
        if (photoInfos.isEmpty()) {
            ToastHelper.showBottom(App.getInstance(), "没有可查看的照片");
            onBackPressed();
            return;
        }
        // Fire indexes are recomputed before the checkbox is bound, because removal shifts the
        // later indexes down by one.
        computeFireIndexes();
        bindFireCheckbox();
        // A new adapter is installed so the pager rebuilds its pages from the shortened list, then
        // it returns to the clamped position.
        pagerAdapter = new AlbumPreviewAdapter<>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(this.position);
        // Counts entries with reviewStatus 1. If fewer than 4 remain while the user's privacy
        // status is 2, enablePrivacy is requested.
        int num = 0;
        for (PhotoInfo photoInfo : photoInfos) {
            if (photoInfo.getReviewStatus() == 1) {
                num++;
            }
        }
        if (num < 4 && userInfo.getPrivacyStatus() == 2) {
            enablePrivacy();
        }
    }

    /**
     * On success the cached user is switched to privacy status 1 and saved through UserManager.
     * Only a success handler is subscribed.
     */
    public final void enablePrivacy() {
        Disposable subscription = ApiService.getInstance().updatePrivacy(1, 0, -1, -1, -1, -1)
                .subscribe(resultObject -> {
                    userInfo.setPrivacyStatus(1);
                    UserManager.getInstance().saveUserInfo(userInfo);
                });
        disposable2.add(subscription);
    }

    /**
     * Builds a type 4 order for viewUid with the stored fee and the given photo id. The view is
     * tracked only for users of gender 0.
     */
    public final void showRedPacketDialog(int photoId) {
        if (userInfo != null && userInfo.getGender() == 0) {
            EventTracker.trackEvent("红包相片弹窗", 6282, 1, buid);
            EventTracker.trackPageView(AlbumPreviewActivity.this, userInfo.getIsNew() == 1 ? "new_male_detail_red_view" : "male_detail_red_view");
        }
        final PayDialog payDialog = new PayDialog(this, disposable2);
        RequestOrder order = new RequestOrder();
        order.setType(4);
        order.setBuid(viewUid);
        order.setTitle("红包照片");
        order.setAmount(fee);
        order.setPhotoId(photoId);
        payDialog.bindOrder(order, (code, result, url) -> {
            // Only the success code is handled, and the dialog is dismissed only in that case. A
            // burn-after-reading photo keeps the returned URL in paidHeadUrl and tells its
            // fragment with code 1. Other photos fetch their detail through loadPhotoUrl.
            if (result == PayManager.successCode) {
                if (userInfo != null && userInfo.getGender() == 0) {
                    EventTracker.trackPageView(AlbumPreviewActivity.this, userInfo.getIsNew() == 1 ? "new_male_detail_red_pay_success" : "male_detail_red_pay_success");
                }
                EventTracker.trackEvent("红包相片弹窗-支付成功", 6287, 1, buid);
                ToastHelper.showBottom(App.getInstance(), "支付成功！");
                PhotoInfo photoInfo = photoInfos.get(position);
                if (photoInfo.getFire() == 1) {
                    paidHeadUrl = url;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("photoInfo", photoInfo);
                    bundle.putBoolean("alreadyPaid", true);
                    ((BaseAlbumFragment) pagerAdapter.getItem(position)).onDataResult(1, bundle);
                } else {
                    loadPhotoUrl(viewUid, url);
                }
                payDialog.dismiss();
            }
        });
        // These callbacks only record analytics for the confirm and cancel actions; payment itself
        // is handled by bindOrder.
        payDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int type) {
                EventTracker.trackEvent("红包相片弹窗-确认支付", 6284, 1, buid);
            }

            @Override
            public void cancel() {
                EventTracker.trackEvent("红包相片弹窗-取消", 6285, 1, buid);
            }
        });
        payDialog.show();
    }

    /**
     * Records, in owner mode only, the indexes of the first two non-video photos with fire 1,
     * stopping once two are found. For example, marks at 1, 4 and 6 give [1, 4]. In other modes
     * the list stays empty.
     */
    public final void computeFireIndexes() {
        fireIndexes.clear();
        if (showType == 1) {
            for (int i = 0; i < photoInfos.size(); i++) {
                if (fireIndexes.size() == 2) {
                    break;
                } else {
                    if (photoInfos.get(i).getFire() == 1 && !"video".equals(photoInfos.get(i).getFileType())) {//是否是被设置了阅后即焚
                        fireIndexes.add(i);
                    }
                }
            }
        }
    }

    /**
     * Static accessors used by the nested listeners and consumers, which reach the activity only
     * through their weak reference.
     */
    public static List getFragments(AlbumPreviewActivity activity) {
        return activity.fragments;
    }

    public static int getShowType(AlbumPreviewActivity activity) {
        return activity.showType;
    }

    public static AlbumPreviewAdapter getAdapter(AlbumPreviewActivity activity) {
        return activity.pagerAdapter;
    }

    public static int getPosition(AlbumPreviewActivity activity) {
        return activity.position;
    }

    /**
     * Returns the value it assigned.
     */
    public static int setPosition(AlbumPreviewActivity activity, int position) {
        return activity.position = position;
    }

    public static ArrayList getPhotoInfos(AlbumPreviewActivity activity) {
        return activity.photoInfos;
    }

    /**
     * The helpers below forward to instance methods, so the nested classes can trigger fire
     * updates, deletion, removal and rebinding from a recovered activity reference.
     */
    public static void setFireStatusOf(AlbumPreviewActivity activity, int photoId, int status) {
        activity.setFireStatus(photoId, status);
    }

    public static void deletePhoto(AlbumPreviewActivity activity, int photoId, int position) {
        activity.deletePhotoOnServer(photoId, position);
    }

    public static void removePhotoAt(AlbumPreviewActivity activity, int position) {
        activity.removePhoto(position);
    }

    public static void refreshFireIndexes(AlbumPreviewActivity activity) {
        activity.computeFireIndexes();
    }

    /**
     * Despite the name, it does not recompute the indexes. It only rebinds the checkbox against
     * the current fireIndexes.
     */
    public static void updateFireIndexes(AlbumPreviewActivity activity) {
        activity.bindFireCheckbox();
    }
}
