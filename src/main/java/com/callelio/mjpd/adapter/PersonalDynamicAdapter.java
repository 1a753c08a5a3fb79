/*
 * Renders a user's posts in a list: each row shows the text, a formatted time and up to two rows
 * of square thumbnails. convert reads the item's PlazaInfo and hands the image URLs to bindImages,
 * which shows or hides the two containers and then fills them through populateImageLayouts and
 * createImageView. The thumbnail size is kept in imageSize and shared by all rows; until it is
 * known, filling waits for the container's first layout pass. Tapping a thumbnail opens an album
 * preview of all the post's images, starting at the tapped one.
 */
package com.callelio.mjpd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.PlazaInfo;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import app.nim.session.NimSessionHelper;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

import app.util2.DateUtils;
import app.util2.DisplayUtils;

public class PersonalDynamicAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {


    /**
     * Side of each thumbnail in pixels; it stays 0 until a container has been measured.
     */
    public int imageSize;

    public PersonalDynamicAdapter() {
        super(R.layout.item_personal_dynamic);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AppointmentInfo item) {
        PlazaInfo dynamic = item.getPlazaInfo();
        // Items without a PlazaInfo leave the row's views as the layout or an earlier bind left
        // them.
        if (dynamic != null) {
            //内容
            helper.setText(R.id.tv_content, dynamic.getContent());
            //时间
            helper.setText(R.id.tv_time, DateUtils.formatDate(dynamic.getCreateTime()));

            List<String> imgList = dynamic.getImgList();
            LinearLayout vContainer1 = helper.getView(R.id.ll_image1);
            LinearLayout vContainer2 = helper.getView(R.id.ll_image2);
            bindImages(vContainer1, vContainer2, imgList);
        }


    }

    public final void populateImageLayouts(List<String> listImageRes, LinearLayout vContainer1, LinearLayout vContainer2) {
        vContainer1.removeAllViews();
        vContainer2.removeAllViews();
        // The first three images go in the first container and any others in the second, so five
        // images split three and two.
        for (int i = 0; i < listImageRes.size(); i++) {
            String tag = listImageRes.get(i);
            ImageView imageView = createImageView(i, listImageRes);
            imageView.setTag(R.id.iv_item_photo, tag);
            if (mContext != null && null != imageView.getTag(R.id.iv_item_photo) && tag == imageView.getTag(R.id.iv_item_photo)) {
                // Glide is not started for an activity that NimSessionHelper reports as gone.
                if (!NimSessionHelper.isActivityGone((Activity) mContext)) {
                    Glide.with(mContext)
                            .load(tag)
                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb))
                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                            .into(imageView);
                }
            }
            if (i < 3) {
                vContainer1.addView(imageView);
            } else {
                vContainer2.addView(imageView);
            }
        }
    }

    public final ImageView createImageView(int index, List<String> listImage) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置宽高比为1:1
        int size = imageSize;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMarginEnd(ScreenUtils.dip2px(mContext, 6));
        imageView.setLayoutParams(params);
        // This index tag is read back on click as the preview's start position.
        imageView.setTag(index);  // 遵循tag机制
        // 设置阴影
        imageView.setElevation(DisplayUtils.dp2px(5));

        // The whole list is stored on the view under the ll_image1 id, so the click can rebuild
        // every photo for the preview.
        imageView.setTag(R.id.ll_image1, listImage);
        imageView.setOnClickListener(v -> {
            try {
                ArrayList<PhotoInfo> list = new ArrayList<>();
                List<String> tA = (List<String>) v.getTag(R.id.ll_image1);
                for (String img : tA) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(img);
                    list.add(photoInfo);
                }
                AlbumPreviewActivity.launch((Activity) mContext, list, (Integer) v.getTag());
            } catch (Exception ignored) {
            }
        });

        return imageView;
    }

    public final void bindImages(LinearLayout main, LinearLayout sub, List<String> listImage) {
        // A null or empty list hides both containers and adds no images.
        if (listImage == null || listImage.size() <= 0) {
            main.setVisibility(View.GONE);
            sub.setVisibility(View.GONE);
            return;
        }
        // The deferred layout callback reads the list from this tag, so it uses whatever list was
        // bound to this container last.
        main.setTag(listImage);
        main.setVisibility(View.VISIBLE);
        if (listImage.size() > 3) {
            sub.setVisibility(View.VISIBLE);
        } else {
            sub.setVisibility(View.GONE);
        }

        if (imageSize > 0) {
            populateImageLayouts((List<String>) main.getTag(), main, sub);
        } else {
            //尚无宽度时，等布局完成后按容器宽度计算图片尺寸
            main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first keeps it to one run per bind.
                    main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int containWidth = main.getMeasuredWidth();
                    // Three thumbnails per row, each less its 6 dp end margin. For example, 900 px
                    // wide with 6 dp = 18 px gives 300 - 18 = 282 px.
                    imageSize = containWidth / 3 - ScreenUtils.dip2px(mContext, 6);
                    populateImageLayouts((List<String>) main.getTag(), main, sub);
                }
            });
        }
    }


}
