/*
 * Shows a four-column grid of photo tiles with a 2:3 width-to-height shape. An item whose host is
 * "add" becomes an add-photo tile with no delete button. Other items load host plus url with
 * rounded corners and a fallback image. Picture and delete taps are forwarded to an optional
 * PictureListener.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

import app.util2.DisplayUtils;

public class WithPictureAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    public Context context;
    public PictureListener listener;
    /**
     * The screen width minus the left and right album margins and four 6dp gaps, split four ways,
     * minus 3. With a 1080px screen, 48px margins and 18px gaps this gives (1080-48-48-72)/4-3 =
     * 225.
     */
    public final int itemWidth;

    public WithPictureAdapter(Context context, int layoutResId, @Nullable List<PhotoInfo> data, int width) {
        super(layoutResId, data);
        new ArrayList<PhotoInfo>();
        this.context = context;
        itemWidth = (DisplayUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.album_margin_left) - context.getResources().getDimensionPixelSize(R.dimen.album_margin_right) - DisplayUtils.dp2px(6) * 4) / 4 - 3;
    }

    /**
     * Returns the adapter so the call can be chained after construction. While no listener is set,
     * taps are ignored.
     */
    public WithPictureAdapter setListener(PictureListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PictureListener {

        void onPictureClick(PhotoInfo photoInfo, int position);

        void onDeleteClick(PhotoInfo photoInfo);
    }

    @Override
    public void convert(BaseViewHolder helper, PhotoInfo item) {
        ImageView imageView = helper.getView(R.id.iv_itme_picture);
        ImageView iv_delete = helper.getView(R.id.iv_itme_delete);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = itemWidth;
        // The height is 1.5 times the width, truncated. A width of 225 gives 337.
        params.height = (int) (itemWidth * 1.5);
        // "add" in the host field marks the add-photo tile. It shows a stretched local drawable,
        // and its delete icon keeps its space but is invisible.
        if ("add".equals(item.getHost())) {
            iv_delete.setVisibility(View.INVISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(R.mipmap.add_dynamic_image)
                    .into(imageView);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_delete.setVisibility(View.VISIBLE);
            // The image address is host and url joined with nothing in between. A failed load
            // shows icon_jzsb.
            Glide.with(context).load(item.getHost() + item.getUrl())
                    .apply(RequestOptions.errorOf(R.mipmap.icon_jzsb))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                    .into(imageView);
        }

        // Listeners are replaced on every bind, so they always refer to the item currently bound
        // to this view.
        iv_delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(item);
            }
        });
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it stays correct after items above
                // are inserted or removed.
                listener.onPictureClick(item, helper.getAdapterPosition());
            }
        });
    }
}
