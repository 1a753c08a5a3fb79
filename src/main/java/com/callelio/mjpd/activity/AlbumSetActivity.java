/*
 * Lets the user choose one photo from the list passed in under "photoInfos" and send the choice to
 * the server. onCreate keeps the full list in photos, shows the eligible subset in a four-column
 * grid, and shows the empty view when none qualify. Confirming copies the chosen photo's type onto
 * its entry in photos and calls setRedPacketPhoto. On success, SetPhotoResultConsumer hands photos
 * to UserManager, sets RESULT_OK and finishes; on failure the activity shows a toast and finishes
 * without setting a result.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.AlbumSetAdapter;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.GridDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import app.util2.ToastHelper;

import analytics.EventTracker;

import user.UserManager;

public class AlbumSetActivity extends BaseActivity {
    @BindView(R.id.back)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.empty_view)
    public LinearLayout mLlEmptyView;
    @BindView(R.id.tv_emptyContent)
    public TextView mTvEmptyContent;

    public AlbumSetAdapter adapter;
    /**
     * The full list from the intent, not only the shown subset; this is what UserManager receives
     * on success.
     */
    public ArrayList<PhotoInfo> photos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_set);
        ButterKnife.bind(this);

        mTxtTitle.setText("设置红包照片");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        mBtnRight.setText("确定");
        mBtnRight.setTextColor(ContextCompat.getColor(this, R.color.red_F24179));
        mBtnRight.setVisibility(View.VISIBLE);

        // Null when the caller passed no list under that key; the check below then closes the
        // screen.
        photos = getIntent().getParcelableArrayListExtra("photoInfos");

        if (photos == null) {
            ToastHelper.showBottom(App.getInstance(), "数据异常");
            finish();
            // Returning here skips the grid setup, which would iterate over photos.
            return;
        }

        GridLayoutManager manager = new GridLayoutManager(this, 4);

        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new GridDecoration());
        mRecycler.setHasFixedSize(true);

        // Only approved, non-fire photos that are not the avatar can be chosen
        ArrayList<PhotoInfo> datas = new ArrayList<>();
        for (PhotoInfo photoInfo : photos) {
            // Example: a photo with fire 0, review status 1 and avatar flag 0 is kept; the same
            // photo with review status 0, or with avatar flag 1, is left out.
            if (photoInfo.getFire() != 1 && photoInfo.getReviewStatus() == 1 && photoInfo.getIsAvatar() == 0) {
                datas.add(photoInfo);
            }
        }
        // The adapter is still created when the list is empty, so the grid shows nothing beneath
        // the empty view.
        if (datas.isEmpty()) {
            mTvEmptyContent.setText("没有可以设置的照片");
            mLlEmptyView.setVisibility(View.VISIBLE);
        }

        adapter = new AlbumSetAdapter(this, datas, mRecycler);
        mRecycler.setAdapter(adapter);

    }

    @OnClick({R.id.back, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:

                // The event is recorded on every confirm tap, before the code checks whether a
                // photo was selected.
                EventTracker.trackEvent("红包照片更新", 32);

                PhotoInfo photo = adapter.getSelectedPhotoValue();
                // With nothing selected, confirm acts like back and no request is sent.
                if (photo == null) {
                    onBackPressed();
                    return;
                }

                // Matches by photo id and stops at the first match, so only one entry in photos
                // gets the new type.
                for (PhotoInfo p : photos) {
                    if (p.getPhotoId() == photo.getPhotoId()) {
                        p.setType(photo.getType());
                        break;
                    }
                }

                // The photo id is cast to int for the request.
                setRedPacketPhoto((int) photo.getPhotoId(), photo.getType());

                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    public final void setRedPacketPhoto(int photoId, int type) {

        Disposable subscription = ApiService.getInstance().setPlazaStatus(photoId, type, -1).subscribe(new SetPhotoResultConsumer(this), new NetworkErrorHandler("/n3/edcr/yukzk-dcz") {
            @Override
            public void handleForestException(ForestException e) {
                // No result is set here, so the caller sees Activity.RESULT_CANCELED.
                ToastHelper.showBottom(App.getInstance(), "设置失败");
                AlbumSetActivity.this.finish();
            }
        });

        disposable.add(subscription);

    }

    public static class SetPhotoResultConsumer implements Consumer<ResultObject> {
        /**
         * Weak, so a late response does not keep a finished activity in memory.
         */
        public WeakReference<AlbumSetActivity> activityRef;

        public SetPhotoResultConsumer(AlbumSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject result) {
            // Nothing happens if the activity is already gone.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            // Passes the full list, which now carries the updated type for the chosen photo.
            UserManager.getInstance().refreshPhotos(activityRef.get().photos);
            activityRef.get().setResult(Activity.RESULT_OK);
            activityRef.get().finish();
        }
    }
}
