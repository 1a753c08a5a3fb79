/*
 * Shows up to maxCount PhotoInfo items in a grid whose tile size is computed once from the screen
 * width, and reports taps, add-tile taps and reorders through AlbumActionListener. setData and
 * addData fill the capped photos list, while totalCount keeps the uncapped number, which bind uses
 * for a "+N" badge on the last tile. Each ViewHolder binds its views with ButterKnife, sizes
 * itself from itemSize and installs a throttled click listener plus a long-click listener that
 * starts a drag once an ItemTouchHelper is set. onItemMove and onItemRemove edit photos in place
 * so the list order matches what the drag shows.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import app.ui.ThrottledClickListener;

import app.dialog.RoundedCornersTransform;

import touch.ItemTouchListener;

import app.util2.AppStore;
import app.util2.DisplayUtils;

import com.bumptech.glide.Glide;

public class MyAlbumAdapter extends RecyclerView.Adapter<MyAlbumAdapter.ViewHolder> implements ItemTouchListener {

    public Context context;
    public final RequestOptions requestBuilder;
    public AlbumActionListener listener;
    /**
     * Counts every item passed to setData and addData, so it can exceed photos.size() because
     * photos is capped at maxCount; clear resets it to zero.
     */
    public int totalCount;
    /**
     * Static and read in the constructor, so a change affects only adapters built afterwards.
     */
    public static int columnCount = 4;

    public final int itemSize;
    public ArrayList<PhotoInfo> photos;
    public int maxCount;


    public MyAlbumAdapter(Context context, AlbumActionListener listener) {
        // With maxCount 16, bind skips the count badge logic entirely.
        this(context, 16, listener);
    }



    public MyAlbumAdapter(Context context, int maxCount, AlbumActionListener listener) {
        this.maxCount = maxCount;
        photos = new ArrayList<>(maxCount);
        this.context = context;
        this.listener = listener;
        float marginDp = 6.0F;
        int dp2px = DisplayUtils.dp2px(marginDp);
        int width = DisplayUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.album_margin_left) - context.getResources().getDimensionPixelSize(R.dimen.album_margin_right);
        // Takes one 6dp gap per column off the available width, divides by the column count and
        // subtracts 3 px; e.g. 1000 px wide with 18 px gaps gives (1000 - 72) / 4 - 3 = 229.
        itemSize = ((width - dp2px * columnCount) / columnCount) - 3;
        // Shared by every photo thumbnail load in bind: placeholder while loading, error image on
        // failure, corner rounding of 4, automatic disk caching.
        requestBuilder = ((RequestOptions) RequestOptions.placeholderOf(R.mipmap.icon_tupian).error(R.mipmap.icon_jzsb))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_grid_my_album, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(photos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        public RoundedImageView mPhoto;
        @BindView(R.id.video)
        public ImageView mVideo;
        @BindView(R.id.fl_mask)
        public FrameLayout mFlMask;
        @BindView(R.id.mask)
        public ImageView mMask;
        @BindView(R.id.tv_type)
        public TextView mType;
        @BindView(R.id.tv_number)
        public TextView mNumber;
        @BindView(R.id.tv_label)
        public TextView mLabel;


        /**
         * Taken from the inflated item view and resized once; bind reapplies this same object so
         * recycled views keep the computed size.
         */
        public final ViewGroup.LayoutParams layoutParams;
        public PhotoInfo photoInfo;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Inflated with the parent, so layout params exist here; height is 1.5 times the
            // width, e.g. 229 px wide gives 343 px tall after truncation.
            layoutParams = view.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = (int) (itemSize * 1.5);
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The index is looked up in photos at tap time rather than kept from bind, so
                    // it reflects moves made by dragging; a photo no longer in the list produces
                    // no callback.
                    if (listener != null) {
                        if (photoInfo.getIsAdd() == 1) {
                            listener.onAddClick();
                        } else {
                            int index = photos.indexOf(photoInfo);
                            if (index != -1) {
                                listener.onPhotoClick(photos, index);
                            }
                        }

                    }
                }
            });
            view.setOnLongClickListener(new DragLongClickListener(this));
        }

        public void bind(PhotoInfo photoInfo, int position) {
            this.photoInfo = photoInfo;
            itemView.setLayoutParams(layoutParams);
            // isAdd == 1 marks the add tile. It hides the review, video, mask and count views,
            // shows a fixed resource and returns.
            if (photoInfo.getIsAdd() == 1) {
                mType.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
                mFlMask.setVisibility(View.GONE);
                mLabel.setVisibility(View.GONE);
                mNumber.setVisibility(View.GONE);
                mPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(MyAlbumAdapter.this.context)
                        .load(R.mipmap.add_dynamic_image)
                        .into(mPhoto);
                return;
            }
            // Photo tiles reset the scale type and badge visibility because the add tile changes
            // them and holders are recycled.
            mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mType.setVisibility(View.VISIBLE);
            int fire = photoInfo.getFire();
            int type = photoInfo.getType();

            mPhoto.setCornerRadius(DisplayUtils.dp2px(6.0F));
            // Status 0 and 2 always show the badge; any other value shows the self label only for
            // the user's own photo and otherwise hides the badge.
            switch (photoInfo.getReviewStatus()) {
                case 0://审核中
                    if (photoInfo.getMySelf() == 1) mType.setText("本人");
                    else mType.setText("审核中");
                    mType.setBackgroundResource(R.drawable.shape_album_self);
                    mType.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (photoInfo.getMySelf() == 1) {
                        mType.setText("本人");
                        mType.setBackgroundResource(R.drawable.shape_album_self);
                        mType.setVisibility(View.VISIBLE);
                    } else {
                        mType.setVisibility(View.GONE);
                    }
                    break;
                case 2://审核失败
                    mType.setText("审核失败");
                    mType.setBackgroundResource(R.drawable.shape_my_album_fail);
                    mType.setVisibility(View.VISIBLE);
                    break;
            }

            Glide.with(context)
                    .asBitmap()
                    .load(photoInfo.getImgNarrowUrl())
                    .apply(requestBuilder)
                    .into(mPhoto);
            // Exact, case-sensitive comparison, so only the string video shows the video marker.
            boolean isVideo = "video".equals(photoInfo.getFileType());
            mVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // When this flag is on, the red packet and burn masks are hidden and the count badge
            // is not applied.
            if (AppStore.isDestroyEnabled()) {
                mFlMask.setVisibility(View.GONE);
                mLabel.setVisibility(View.GONE);
                return;
            }
            // The red packet type takes priority over the burn flag when both are set.
            if (type == 1) {
                mFlMask.setVisibility(View.VISIBLE);
                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText("红包照片");
                mMask.setImageResource(R.mipmap.album_red);
            } else if (fire == 1) {
                mFlMask.setVisibility(View.VISIBLE);
                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText("阅后即焚");
                mMask.setImageResource(R.mipmap.album_fire);
            } else {
                mLabel.setVisibility(View.GONE);
                mFlMask.setVisibility(View.GONE);
            }

            // The badge appears only on the last capped tile, position maxCount - 1, and shows how
            // many items were cut off; with maxCount 8 and totalCount 12 it reads +4. When
            // maxCount is 16, mNumber's visibility is left as the layout or an earlier bind set
            // it.
            if (maxCount != 16) {
                if (position == maxCount - 1) {
                    if (totalCount > maxCount) {
                        mNumber.setText("+" + (totalCount - maxCount));
                        mNumber.setVisibility(View.VISIBLE);
                    } else {
                        mNumber.setVisibility(View.GONE);
                    }
                } else {
                    mNumber.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null list leaves the current contents alone. Only the first maxCount items are kept: 20
     * items with maxCount 16 keep the first 16 and set totalCount to 20.
     */
    public void setData(List<PhotoInfo> list) {
        if (list == null) return;
        totalCount = list.size();
        photos.clear();
        if (list.size() > maxCount) {
            for (int i = 0; i < maxCount; i++) {
                photos.add(list.get(i));
            }
        } else {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Appends only as many items as fit under maxCount; e.g. maxCount 16, 14 present and 5 added
     * gives remain 2, appends items 0 and 1, inserts range (14, 2) and raises totalCount by 5.
     * When the list is already full, nothing is appended and the last tile is refreshed so its
     * badge picks up the new total. list must not be null.
     */
    public void addData(List<PhotoInfo> list) {
        int oldSize = photos.size();
        int addSize = list.size();
        totalCount += addSize;
        int remain = maxCount - oldSize;
        if (oldSize >= maxCount) {
            notifyItemChanged(maxCount - 1);
        } else if (oldSize + addSize <= maxCount) {
            photos.addAll(list);
            notifyItemRangeInserted(oldSize, addSize);
        } else {
            for (int i = 0; i < remain; i++) {
                photos.add(list.get(i));
            }
            notifyItemRangeInserted(oldSize, remain);
        }
    }

    public void clear() {
        totalCount = 0;
        photos.clear();
        notifyDataSetChanged();
    }


    public ItemTouchHelper itemTouchHelper;

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Runs for each step of a drag; removing and then inserting at toPosition shifts the items in
     * between by one, matching notifyItemMoved. The whole reordered list goes to the listener,
     * which is not null-checked here.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        PhotoInfo fromPhotoInfo = photos.get(fromPosition);
        photos.remove(fromPosition);
        photos.add(toPosition, fromPhotoInfo);
        notifyItemMoved(fromPosition, toPosition);
        listener.onPhotosChanged(photos);
        return true;
    }

    @Override
    public void onItemRemove(int position) {
        // Only photos shrinks; totalCount keeps its value.
        photos.remove(position);
        notifyItemRemoved(position);
    }

    public class DragLongClickListener implements View.OnLongClickListener {
        public ViewHolder viewHolder;

        public DragLongClickListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLongClick(View view) {
            // A drag starts only when an ItemTouchHelper was supplied and the pressed view carries
            // a non-null tag; returning false leaves the long press unconsumed.
            if (itemTouchHelper != null) {
                Object photoInfo = view.getTag();
                if (photoInfo != null) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
            return false;
        }
    }


    /**
     * onPhotosChanged follows each drag move, onAddClick comes from the add tile, and onPhotoClick
     * receives the live list with the tapped index.
     */
    public interface AlbumActionListener {
        void onPhotosChanged(List<PhotoInfo> photos);

        void onAddClick();

        void onPhotoClick(ArrayList<PhotoInfo> photos, int adapterPosition);
    }

}
