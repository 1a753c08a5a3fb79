/*
 * Lays out photos as a grid of equal square cells, four across, and lets the user mark at most one
 * of them with its selection icon. The constructor computes the cell size once from the screen
 * width, and each holder applies it to its item view. Selection state lives both in each photo's
 * type field and in selectedPhoto. A click updates both and rebinds every row; binding a photo
 * whose type is 1 also records it as selectedPhoto.
 */
package com.callelio.mjpd.adapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RoundedCornersTransform;
import app.util2.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * 相册
 */
public class AlbumSetAdapter extends RecyclerView.Adapter<AlbumSetAdapter.ViewHolder> {
  public Context context;
  /**
   * The caller's list is kept as it is, not copied, so changes the caller makes appear on the next
   * refresh.
   */
  public ArrayList<PhotoInfo> photos;
  public final RequestOptions requestOptions;
  public PhotoInfo selectedPhoto;

  public final int itemSize;
  public RecyclerView recyclerView;

  public AlbumSetAdapter(Context context, ArrayList<PhotoInfo> photos, RecyclerView recyclerView) {
    this.context = context;
    this.photos = photos;
    this.recyclerView = recyclerView;

    int spacing = DisplayUtils.dp2px(6.0F);
    int screenWidth = DisplayUtils.getScreenWidth();
    int recyclerPadding = context.getResources().getDimensionPixelSize(R.dimen.album_margin_left)
        + context.getResources().getDimensionPixelSize(R.dimen.album_margin_right);
    // The width left after the side margins and four gaps is split in four with integer division.
    // For example, a 1080 screen with margins of 60 and spacing of 18 gives (1080 - 60 - 72) / 4 =
    // 237.
    this.itemSize = (screenWidth - recyclerPadding - spacing * 4) / 4;

    requestOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian)
        .error(R.mipmap.icon_jzsb)
        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


  }

  @Override
  public int getItemCount() {
    return photos == null ? 0 : photos.size();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_album_set, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bindPhoto(photos.get(position));
  }

  /**
   * 获取选中的图片
   *
   * @return 选中的图片
   */
  public PhotoInfo getSelectedPhotoValue() {
    // Returns null until a photo is clicked or a photo with type 1 has been bound.
    return selectedPhoto;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_photo)
    public RoundedImageView mIvPhoto;
    @BindView(R.id.iv_red)
    public ImageView mIvRed;
    @BindView(R.id.video)
    public ImageView mVideo;

    public PhotoInfo photoInfo;
    public final ViewGroup.LayoutParams layoutParams;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      // Reuses the layout params the inflated item already has and makes them square at itemSize.
      layoutParams = itemView.getLayoutParams();
      layoutParams.width = itemSize;
      layoutParams.height = itemSize;
      itemView.setLayoutParams(layoutParams);

      // 点击选中设置为红包
      mIvRed.setOnClickListener(view -> {
        // Clicking the photo that is already selected changes nothing.
        if (photoInfo.getType() == 1) return;

        // The previous choice is cleared first so only one photo keeps type 1. Then every row is
        // rebound so both the old icon and the new icon update.
        if (selectedPhoto != null) selectedPhoto.setType(0);
        photoInfo.setType(1);
        selectedPhoto = photoInfo;
        notifyDataSetChanged();
      });
    }

    /**
     * 绑定图片
     *
     * @param photoInfo 照片数据
     */
    public void bindPhoto(PhotoInfo photoInfo) {
      this.photoInfo = photoInfo;

      int isShow = photoInfo.getIsShow();
      // With isShow 0, a fixed default image is shown and the selection icon is unselected and
      // disabled, so clicking it cannot select this photo.
      if (isShow == 0) {
        mVideo.setVisibility(View.GONE);
        mIvRed.setEnabled(false);
        mIvRed.setImageResource(R.mipmap.btn_weixuanz);
        // 显示默认图片
        Glide.with(context).asBitmap()
            .load(R.mipmap.icon_mgnr)
            .apply(requestOptions)
            .into(mIvPhoto);
      } else {
        // A copy at 40 percent of the target size is requested alongside the full thumbnail, so
        // something can appear sooner.
        Glide.with(context).asBitmap()
            .load(photoInfo.getImgNarrowUrl())
            .apply(requestOptions)
            .thumbnail(0.4f)
            .into(mIvPhoto);
        mIvRed.setEnabled(true);

        // Binding restores the selection from the data. If several photos carry type 1, the last
        // one bound wins, and rows not yet bound are not counted.
        if (photoInfo.getType() == 1) {
          mIvRed.setImageResource(R.mipmap.btn_xuanzhong);
          selectedPhoto = photoInfo;
        } else {
          mIvRed.setImageResource(R.mipmap.btn_weixuanz);
        }
        //显示视频标记
        String url = photoInfo.getUrl();
        // The video badge needs both a non-empty url and the video file type.
        boolean isVideo = !TextUtils.isEmpty(url) && "video".equals(photoInfo.getFileType());
        mVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
      }

    }
  }
}
