/*
 * Turns banner items into images for a banner widget. displayImage picks the URL field according
 * to the item's bean type and has Glide load that URL, and createImageView supplies the rounded
 * view the images go into.
 */
package api;

import android.content.Context;
import android.widget.ImageView;

import com.callelio.mjpd.bean.HomeBannerBean;
import com.callelio.mjpd.bean.respond.BannerListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.loader.ImageLoader;

import app.util2.DisplayUtils;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends ImageLoader {
    
    @Override
    public void displayImage(Context context, Object data, ImageView imageView) {
        // Items of any other type, null included, are ignored, and no load is started for the
        // view.
        if (data instanceof BannerListBean.BannerDataListBean) {
            BannerListBean.BannerDataListBean mData = (BannerListBean.BannerDataListBean) data;
            Glide.with(context)
                    .load(mData.bannerUrl)
                    .into(imageView);
        } else if (data instanceof HomeBannerBean.HomeTabBean) {
            HomeBannerBean.HomeTabBean mData = (HomeBannerBean.HomeTabBean) data;

            Glide.with(context)
                    .load(mData.img_url)
                    .into(imageView);
        }
    }

    
    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView image =new RoundedImageView(context);
        // The 7 dp radius is converted to pixels for the current screen density.
        image.setCornerRadius(DisplayUtils.dp2px(7.0F));
        return image;
    }
}
