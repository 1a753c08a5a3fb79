/*
 * Lays out a post's photo grid, sizing each cell by how many photos there are and loading it
 * through Glide with rounded corners. The separate photos field drives the size choice and the
 * preview list, so it must be set before rows bind. The static size fields are shared by every
 * instance and must also be filled in first. Tapping a photo opens AlbumPreviewActivity on the
 * full list, starting at that photo's position.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

public class DynamicPhotosAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Activity activity;
    public List<String> photos;
    public RequestOptions options;
    /**
     * Static, so this value and the sizes below are shared by every instance of the adapter rather
     * than set per list.
     */
    public static int onePhotoWidth; // 当只有一张图片的时候：图片的宽
    public static int onePhotoHeight; // 当只有一张图片的时候：图片的高
    public static int twoPhotoHeight; // 当有两张图片的时候：图片高
    public static int threePhotoFirstHeight; // 当有三张图片的时候：第一张图高
    public static int threePhotoOtherHeight; // 当有三张图片的时候：第二、三张图高
    public static int multiPhotoSize; // 多（大于3）张图片的时候：图片的宽和高


    protected DynamicPhotosAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView photoView = helper.getView(R.id.iv_item_photo);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        /*
         * photos的大小：
         *      1张：则 图片宽、高 恒定
         *      2张：则 图片高 恒定
         *      3张："第一张"高恒定；其他两张高恒定
         *      多张：高宽恒定
         * */
        switch(photos.size()){
            case 1:
                layoutParams.width = onePhotoWidth;
                layoutParams.height = onePhotoHeight;
                break;
            case 2:
                layoutParams.height = twoPhotoHeight;
                break;
            case 3:
                if(helper.getAdapterPosition() == 0){
                    layoutParams.height = threePhotoFirstHeight;
                }else{
                    layoutParams.height = threePhotoOtherHeight;
                }
                break;
            default:
                layoutParams.width = multiPhotoSize;
                layoutParams.height = multiPhotoSize;
        }
        // The view is tagged with its URL under the view id, so the check below compares against
        // the URL of this bind.
        photoView.setTag(R.id.iv_item_photo,item);
        if (activity != null && photoView.getTag(R.id.iv_item_photo) != null && item == photoView.getTag(R.id.iv_item_photo)) {
            Glide.with(activity).load(item).apply(options).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(8))).into(photoView);
        }

        // The preview list is built at tap time from the current photos field, so it reflects any
        // later change to that list.
        photoView.setOnClickListener(v -> {
            // 设置图片数据
            ArrayList<PhotoInfo> arrayList = new ArrayList<>();
            for (String photo : photos) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setUrl(photo);
                arrayList.add(photoInfo);
            }
            // getAdapterPosition gives the holder's position at the moment of the tap, which picks
            // the starting photo in the preview.
            AlbumPreviewActivity.launch(activity,arrayList,helper.getAdapterPosition());
        });
    }
}
