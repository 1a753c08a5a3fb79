/*
 * Shows the user's album as a draggable four-column grid and sends the new photo order to the
 * server once the user stops rearranging. Photos come from UserManager into MyAlbumAdapter. Drag
 * reorders reported by the adapter go into photoSubject, which waits for one quiet second, then
 * saves the order locally and posts it. Returning from the preview screen with RESULT_OK reloads
 * the album, and any change sets albumChanged so that leaving the screen reports RESULT_OK to the
 * calling fragment.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;
import api.ApiService;
import api.callback.NetworkErrorHandler;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.MyAlbumAdapter;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.listener.SimpleItemTouchHelperCallback;
import com.callelio.mjpd.widget.GridDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import user.UserManager;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;

/**
 * Album list of the user; photos can be reordered by dragging and the new order is uploaded.
 */
public class MyAlbumListActivtiy extends BaseActivity {

    @BindView(R.id.txt_title)
    public TextView mTvTitle;
    @BindView(R.id.rv_album)
    public RecyclerView mRecycler;
    public MyAlbumAdapter adapter;
    public PublishSubject<List<PhotoInfo>> photoSubject;

    public static void startFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), MyAlbumListActivtiy.class), requestCode);
    }

    /**
     * Set by a drag reorder or by a RESULT_OK preview result; it is read only on back press.
     */
    public boolean albumChanged;

    @Override
    public void onBackPressed() {
        // Only a changed album reports RESULT_OK; otherwise the caller gets the activity's default
        // result.
        if (albumChanged){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_list);
        ButterKnife.bind(this);
        mTvTitle.setText("我的相册");
        // The subject must exist before subscribeAlbumChanges runs and before the adapter can
        // report any reorder.
        photoSubject = PublishSubject.create();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new GridDecoration());
        mRecycler.setHasFixedSize(true);
        // The adapter is handed the ItemTouchHelper so its items can start drags; the helper is
        // attached before setAdapter.
        adapter = new MyAlbumAdapter(this, adapterListener);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecycler);
        adapter.setItemTouchHelper(helper);
        mRecycler.setAdapter(adapter);
        // Subscribing also performs the first load of the photos.
        subscribeAlbumChanges();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK){
            return;
        }

        // 22 is the request code passed to AlbumPreviewActivity in onPhotoClick, so only preview
        // results reload the album.
        if (requestCode == 22){
            reloadAlbum();
            albumChanged = true;
        }

    }

    public final void reloadAlbum() {
        List<PhotoInfo> album = UserManager.getInstance().getPhotos();
        // Guards calls that arrive before onCreate has built the adapter.
        if (adapter != null) {
            adapter.setData(album);
        }
    }

    public final void subscribeAlbumChanges() {
        Disposable subscription = photoSubject
                .throttleWithTimeout(1, TimeUnit.SECONDS)
                .subscribe(this::uploadPhotoOrder, new NetworkErrorHandler(""));
        disposable.add(subscription);
        reloadAlbum();
    }

    /**
     * The list is saved through UserManager before the request body is built.
     */
    public final void uploadPhotoOrder(List<PhotoInfo> list) {
        UserManager.getInstance().savePhotos(list, true);

        // Sends the new order as a JSON object of photoId -> position
        Disposable subscription = Observable.just(list)
                .flatMap(photos -> {
                            StringBuilder builder = new StringBuilder("{");
                            for (int i = 0; i < photos.size(); i++) {
                                PhotoInfo photoInfo = photos.get(i);
                                // Each photo's sort becomes its index as a string, the same value
                                // that is sent.
                                photoInfo.setSort("" + i);
                                builder.append("\"").append(photoInfo.getPhotoId()).append("\":\"").append(i).append("\",");
                            }
                            // Removes the trailing comma. For photo ids 7 and 9 in that order, the
                            // body is {"7":"0","9":"1"}.
                            builder.deleteCharAt(builder.length() - 1);
                            builder.append("}");
                            return ApiService.getInstance().updateSortOrder(builder
                                    .toString());
                        }
                )
                .subscribe();
        disposable.add(subscription);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }

    public MyAlbumAdapter.AlbumActionListener adapterListener = new MyAlbumAdapter.AlbumActionListener() {
        @Override
        public void onPhotoClick(ArrayList<PhotoInfo> photoInfoList, int position) {
            AlbumPreviewActivity.launchFromList(MyAlbumListActivtiy.this, 22, photoInfoList, position);
        }

        @Override
        public void onAddClick() {

        }

        @Override
        public void onPhotosChanged(List<PhotoInfo> photoInfoList) {
            // Each reported order goes into the throttled stream instead of being uploaded right
            // away.
            photoSubject.onNext(photoInfoList);
            albumChanged = true;
        }
    };

}
