/*
 * Loads images for the picture-selector library through Glide: plain images, rounded folder
 * covers, square grid thumbnails, and large previews that switch between a normal ImageView and a
 * SubsamplingScaleImageView. Each loading method first calls isContextValid and returns without
 * loading when the context is, or directly wraps, an Activity that is finishing or destroyed. The
 * engine keeps no per-request state, so the single instance from getInstance is shared by every
 * caller.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.bumptech.glide.request.target.CustomTarget;

public class GlideImageEngine implements ImageEngine {

    public static volatile GlideImageEngine instance;


    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * engines. The field is volatile so that a thread never sees a half-built object.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper.
     * Only one level of wrapping is unwrapped, so a wrapper around another wrapper, or an
     * application context, is treated as valid.
     */
    public final boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            return !isActivityGone((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityGone((Activity) wrapper.getBaseContext());
            }
        }
        // 默认情况下假设上下文有效
        return true;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 显示图片的控件
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载相册列表图片
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        // asBitmap is required because the target needs a Bitmap to build the rounded drawable.
        // sizeMultiplier 0.5 applies to the 180 by 180 override, so the cover is decoded at about
        // 90 by 90 pixels before centre cropping.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(com.callelio.mjpd.R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView){
                    @Override
                    public void setResource(Bitmap bitmap) {
                        // Overriding setResource shows the bitmap through a RoundedBitmapDrawable
                        // with an 8 pixel corner radius instead of setting it directly, so the
                        // corners are rounded rather than forming a full circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),
                                        bitmap);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片控件
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        // Grid cells use a larger 200 by 200 square with no size multiplier and no corner
        // rounding.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(com.callelio.mjpd.R.drawable.picture_image_placeholder)
                .into(imageView);
    }


    /**
     * 判断当前的Activity是否可用。
     *
     * @param activity 要检查的Activity。
     * @return 如果Activity不可用（正在销毁或已销毁），则返回true；否则返回false。
     */
    public final boolean isActivityGone(Activity activity) {
        // A null activity counts as gone, so the callers skip the load.
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 加载长图
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback imageCallback) {
        if (!isContextValid(context)) {
            return;
        }

        // A CustomTarget built without a size asks Glide for the bitmap at its original
        // dimensions, so the long-image check below works on the full decoded width and height.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The callback is optional. When it is present it gets onShowLoading here,
                        // and onHideLoading later from either the failure path or the ready path.
                        if (imageCallback != null) {
                            imageCallback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageCallback != null) {
                            imageCallback.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageCallback != null) {
                            imageCallback.onHideLoading();
                        }
                        // MediaUtils.isLongImg judges from the bitmap's width and height, and
                        // exactly one of the two views is made visible.
                        boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                        if (isLongImg) {
                            // 加载长图
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                            // The bitmap is handed over as a cached bitmap, and the view starts
                            // from a state with scale 0, its centre at the origin and no rotation.
                            longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(resource);
                        }
                    }


                });
    }
}
