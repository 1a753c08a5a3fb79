/*
 * Shows up to sixteen photo thumbnails in a RecyclerView grid and draws each with a mask and label
 * chosen from the photo's flags; touch callbacks can reorder or shorten the list. setPhotos copies
 * the caller's list into the adapter's own photos list. onBindViewHolder, the row click handler
 * and the move and remove callbacks all read and change that one list. A move reports the new
 * order through OnPhotoActionListener, and a row click reports the list with the photo's current
 * index. A drag starts only once itemTouchHelper has been assigned from outside.
 */
package com.callelio.mjpd.adapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ThrottledClickListener;
import app.util2.AppStore;
import app.util2.ImageOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import touch.ItemTouchListener;

/**
 * 相册相关适配
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements ItemTouchListener {

    /**
     * The adapter's own list. setPhotos refills it in place, so the reference passed to the
     * listener is always this same object.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>(16);
    public Context context;
    public OnPhotoActionListener listener;

    public ItemTouchHelper itemTouchHelper;
    public final RequestOptions requestOptions;

    public AlbumAdapter(Context context, OnPhotoActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Shared placeholder, error image and disk cache settings. Each thumbnail load applies
        // them after any mask options.
        requestOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian)
                .error(R.mipmap.icon_jzsb)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public void onItemRemove(int position) {
        // This removes the photo only from the adapter's list. Unlike onItemMove, it does not call
        // onPhotosChanged.
        photos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and reinserted at toPosition. Moving from 0 to 2 in [A,B,C] gives
        // [B,C] after the remove and [B,C,A] after the add, which matches what notifyItemMoved
        // animates.
        PhotoInfo  photoInfo=photos.get(fromPosition);
        photos.remove(fromPosition);
        photos.add(toPosition,photoInfo);
        notifyItemMoved(fromPosition,toPosition);
        listener.onPhotosChanged(photos);
        return true;
    }

    public interface OnPhotoActionListener {
        void onPhotosChanged(List<PhotoInfo> photos);

        void onPhotoClick(ArrayList<PhotoInfo> photos, int position);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }


    /**
     * 设置展示的照片数据
     *
     * @param photos 照片列表
     */
    public void setPhotos(List<PhotoInfo> photos) {
        // A null list is ignored: the current photos stay on screen and no refresh is sent.
        if (photos == null) {
            return;
        }

        this.photos.clear();
        //最多展示16张
        if (photos.size() > 16) {
            // With 20 photos, indices 0 to 15 are copied and 16 to 19 are dropped; the caller's
            // list itself is left as it was.
            for (int i = 0; i < 16 ; i++) {
                this.photos.add(photos.get(i));
            }
        } else {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlbumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumAdapter.ViewHolder holder, int position) {
        holder.bindPhoto(photos.get(position), position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        public ImageView mPhoto;
        @BindView(R.id.video)
        public ImageView mVideo;
        @BindView(R.id.fl_mask)
        public FrameLayout mFlMask;
        @BindView(R.id.mask)
        public ImageView mMask;
        @BindView(R.id.label)
        public TextView mLabel;
        @BindView(R.id.iv_type)
        public TextView mType;

        /**
         * The photo last bound to this holder. The click handler looks it up by value because the
         * holder is reused across positions and drags.
         */
        public PhotoInfo photoInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (listener != null) {
                        // indexOf finds the photo's current position with equals, so the index is
                        // still right after a drag has moved it. A result of -1 means the photo is
                        // no longer in the list, for example after onItemRemove, and the click is
                        // dropped.
                        int index = photos.indexOf(photoInfo);
                        if (index != -1) {
                            listener.onPhotoClick(photos, index);
                        }
                    }
                }
            });
            //调用拖拽监听
            // 长按监听（开始拖动）
            itemView.setOnLongClickListener(new DragLongClickListener(this));

        }

        /**
         * 绑定图片
         *
         * @param photoInfo 照片数据
         */
        public void bindPhoto(PhotoInfo photoInfo, int position) {
            this.photoInfo = photoInfo;
            // The checks below run in a fixed order: destroy mode, then isLook, then type, then
            // fire. The first one that matches decides the mask, the label and the load options.
            int fire = photoInfo.getFire();
            int isLook = this.photoInfo.getIsLook();//是否看过
            int type = this.photoInfo.getType();//是否选中
            // mType is shown only when getMySelf() returns 1. Both branches set its visibility
            // because the holder may have shown another photo before.
            if (this.photoInfo.getMySelf() == 1) {
                mType.setVisibility(View.VISIBLE);
            } else {
                mType.setVisibility(View.GONE);
            }

            //显示视频标记
            boolean isVideo = "video".equals(photoInfo.getFileType());
            // The comparison starts from the literal, so a null file type just counts as not a
            // video.
            mVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // With isDestroyEnabled() on, the thumbnail loads with no mask, and the mask and label
            // are hidden.
            if (AppStore.isDestroyEnabled()) {
                mFlMask.setVisibility(View.GONE);
                mLabel.setVisibility(View.GONE);
                Glide.with(context).asBitmap()
                        .load(photoInfo.getImgNarrowUrl())
                        .apply(requestOptions)
                        .into(mPhoto);
            } else {
                if (isLook == 1) {//如果看过了
                    mLabel.setText("已焚毁");
                    // 显示已焚毁
                    mLabel.setVisibility(View.VISIBLE);
                    // 显示蒙版，并设置为焚毁蒙板
                    mFlMask.setVisibility(View.VISIBLE);
                    // A viewed photo gets the fire background and icon along with the label text.
                    // Its thumbnail still loads, with the mask options applied first.
                    mFlMask.setBackgroundResource(R.drawable.shape_album_fire);
                    mMask.setImageResource(R.mipmap.album_fire);
                    Glide.with(context).asBitmap()
                            .load(photoInfo.getImgNarrowUrl())
                            .apply(ImageOptions.maskOptions())
                            .apply(requestOptions)
                            .into(mPhoto);
                } else {
                    // Stays null for a photo with neither flag set, and then the load below adds
                    // only the shared options.
                    RequestOptions options = null;

                    // type 1 is checked before fire 1, so a photo with both set shows the red
                    // icon, not the fire icon.
                    if (type == 1) {
                        mLabel.setVisibility(View.GONE);
                        mFlMask.setVisibility(View.VISIBLE);
                        mFlMask.setBackgroundResource(R.drawable.shape_album_red);
                        mMask.setImageResource(R.mipmap.album_red);
                        options = ImageOptions.maskOptions();
                    } else if (fire == 1) {
                        mLabel.setVisibility(View.GONE);
                        mFlMask.setVisibility(View.VISIBLE);
                        mFlMask.setBackgroundResource(R.drawable.shape_album_red);
                        mMask.setImageResource(R.mipmap.album_fire);
                        options = ImageOptions.maskOptions();
                    } else {
                        // With no flag set, the mask and label are hidden so a recycled holder
                        // does not keep a previous photo's mask.
                        mFlMask.setVisibility(View.GONE);
                        mLabel.setVisibility(View.GONE);
                    }

                    RequestBuilder request = Glide.with(context).asBitmap()
                            .load(photoInfo.getImgNarrowUrl());

                    // 有选项再加
                    if (options != null) {
                        request.apply(options);
                    }

                    request.apply(requestOptions)
                            .into(mPhoto);
                }
            }

        }
    }

    /**
     * Long-press handler that hands its own holder to itemTouchHelper to start a drag.
     */
    public class DragLongClickListener implements View.OnLongClickListener {
        public ViewHolder viewHolder;
        public DragLongClickListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLongClick(View v) {
            // A drag starts only when itemTouchHelper is set and the pressed view carries a
            // non-null tag; nothing in this adapter sets either of them.
            if (itemTouchHelper != null) {
                //(开始拖动触发)v.getTag() != null
                if (v.getTag() != null) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
            // Returning false leaves the long click unconsumed, so the framework can still run its
            // default long-press handling.
            return false;
        }
    }
}
