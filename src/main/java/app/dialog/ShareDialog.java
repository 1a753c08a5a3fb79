/*
 * Shows a bottom share sheet that sends either a web link or a poster image to a WeChat chat or
 * the Moments timeline through the WeChat SDK. The constructor wires the three buttons, sizes the
 * window, appends the stored uid to the default link and then lets a stored JSON share config
 * replace title, description and link. For image sharing a caller first runs showQrCode, which
 * lays out an offscreen poster with a QR code, loads its background with Glide and captures it
 * into shareBitmap only when loading ends. sendToWeChat then consumes and recycles that bitmap, so
 * each image share needs a fresh poster.
 */
package app.dialog;

import config.ImagePaths;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GlobalBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.util2.QrCodeUtils;
import app.util2.KvStore;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class ShareDialog extends Dialog {
    public View rootView;
    public Activity activity;
    public Bitmap shareBitmap;
    /**
     * 0 sends url as a web page; any other value sends shareBitmap as an image.
     */
    public int shareType = 0;
    public IWXAPI wxApi;
    public String title = "闪月";//分享标题
    public String content = "遇见，美好时光";//分享描述
    public String url = "http://api.sharehost.example/invite.html";//分享连接
    public ShareCallback callback;//分享前的回调

    public ShareDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        }
        this.activity = activity;
        // This instance is the one sendToWeChat sends through; the share methods create separate
        // instances only for the install check.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

        //分享到微信
        rootView.findViewById(R.id.btn_wechat).setOnClickListener(view -> {
            shareToWeChat();
            dismiss();
        });
        //分享到朋友圈
        rootView.findViewById(R.id.btn_friends).setOnClickListener(v -> {
            shareToFriends();
            dismiss();
        });
        //取消分享
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        setContentView(rootView);

        Window window = getWindow();
        // Without a window the constructor stops here, so url keeps no shareUid suffix and no
        // stored config is applied.
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.getScreenWidth();
        window.setAttributes(attributes);
        // For a stored uid of 42 the suffix is "?shareUid=42", and without a stored uid it is
        // "?shareUid=0"; the same suffix is also appended to the stored config's link below.
        String tmp = "?shareUid=" + KvStore.getLong("uid", 0L);
        url = url + tmp;
        //初始默认分享配置
        String shareConfig = KvStore.getStringOrDefault("shareConfig", "");
        if (!TextUtils.isEmpty(shareConfig)) {
            // The stored config is JSON parsed by fastjson into a ShareConfigBean.
            GlobalBean.ShareConfigBean bean = JSON.parseObject(shareConfig, GlobalBean.ShareConfigBean.class);
            applyShareConfig(bean, tmp);
        }
    }

    /**
     * 根据链接生成分享二维码
     *
     * @param qrCodeUrl 二维码链接
     */
    public void showQrCode(String qrCodeUrl) {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            generateQrCode(qrCodeUrl);
        }
    }

    /**
     * 设置分享回调
     *
     * @param callback 回调
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 应用APP分享配置
     *
     * @param bean 分享配置
     * @param tmp  分享参数Url
     */
    public void applyShareConfig(GlobalBean.ShareConfigBean bean, String tmp) {
        // A config only takes effect when its title is non-empty; content is then copied even when
        // empty or null, and the link becomes the config's URL plus tmp.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            title = bean.getTitle();
            content = bean.getContent();
            String imgUrl = bean.getImg_url();
            url = bean.getUrl() + tmp;
        }
    }

    /**
     * 设置分享类型 ，默认为0.分享url,1分享图片
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * 动态设置分享配置
     */
    public void setShareConfig(GlobalBean.ShareConfigBean shareConfigBean) {
        // An empty suffix means a config set here uses its URL as given, with no shareUid
        // appended.
        applyShareConfig(shareConfigBean, "");
    }

    public void shareToWeChat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

        // 判断微信是否安装
        if (!api.isWXAppInstalled()) {
            ToastHelper.showBottom(activity, "您还未安装微信，无法使用微信分享！");
            return;
        }
        sendToWeChat(SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToFriends() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

        // 判断微信是否安装
        if (!api.isWXAppInstalled()) {
            ToastHelper.showBottom(activity, "您还未安装微信，无法使用微信分享！");
            return;
        }
        sendToWeChat(SendMessageToWX.Req.WXSceneTimeline);
    }

    public final void sendToWeChat(int scene) {
        // The callback runs before anything is checked or built, so in image mode it fires even
        // when no bitmap is available and nothing is sent.
        if (callback != null) {
            callback.onBeforeShare();
        }
        if (shareType == 0) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
            msg.title = title;
            msg.description = content;
            //设置缩略图
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
            msg.thumbData = bitmapToBytes(bmp, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = generateTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            // 调用api接口发送数据到微信
            wxApi.sendReq(req);
        } else {
            // Returns silently when showQrCode was never called, when Glide has not yet called
            // back, or when an earlier image share already recycled the bitmap.
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                return;
            }
            WXImageObject imageObject = new WXImageObject(shareBitmap);
            WXMediaMessage msg = new WXMediaMessage();

            msg.mediaObject = imageObject;
            Bitmap thumBmp = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            // Recycled right after the thumbnail is scaled, so a second image share returns at the
            // check above until captureView stores a new bitmap.
            shareBitmap.recycle();
            msg.thumbData = bitmapToBytes(thumBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = generateTransaction("img");
            req.message = msg;
            req.scene = scene;

            wxApi.sendReq(req);
        }
    }

    public Bitmap viewToBitmap(View inView) {
        int width = inView.getWidth();
        int height = inView.getHeight();
        // The view must already have a non-zero size, since Bitmap.createBitmap rejects zero width
        // or height; white is painted first so transparent parts of the view come out white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置Canvas的背景颜色
        canvas.drawColor(Color.WHITE);
        inView.layout(0, 0, width, height);
        //使用Canvas绘制View
        inView.draw(canvas);
        return bitmap;
    }

    @Override
    public void dismiss() {
        // Also runs while the activity is finishing. Calling it when not showing does nothing.
        if (activity == null) return;
        if (isShowing()) super.dismiss();
    }

    @Override
    public void show() {
        // Skips showing over a finishing or destroyed activity and ignores calls while already
        // showing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (!isShowing()) super.show();
    }

    /**
     * 根据url生成二维码
     */
    public void generateQrCode(String url) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        ImageView ivCode = rootView.findViewById(R.id.iv_shareCode);
        final ImageView ivBg = rootView.findViewById(R.id.iv_bg);//海报背景图

        // Builds a 300 by 300 QR image for url with the default logo passed in and puts it in the
        // poster's code view.
        Bitmap qrCode = QrCodeUtils.createQrCode(url, 300, 300, null, ImagePaths.defaultLogo);
        ivCode.setImageBitmap(qrCode);

        //获取屏幕宽高
        WindowManager wm = activity.getWindowManager();
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Passes the full display size, so the poster is rendered at screen dimensions.
        renderPoster(rootView, ivBg, metrics.widthPixels, metrics.heightPixels);
    }

    public void renderPoster(final View rootView, final ImageView ivBg, int width, int height) {
        rootView.layout(0, 0, width, height);
        // Width is forced to the screen width while height may grow up to the screen height; the
        // view is then laid out at its measured size so it can be drawn without being attached to
        // a window.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        // The background URL comes from the "sharePoster" entry, or a fixed default when none is
        // stored.
        String shareImage = KvStore.getStringOrDefault("sharePoster", "https://assets.sharehost.example/public/share-poster/poster.png");
        // Loading is asynchronous, so shareBitmap is only set once Glide calls back; a failed load
        // still captures the poster, just without its background image.
        Glide.with(activity)
                .asBitmap()
                .load(shareImage)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        captureView(rootView);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ivBg.setImageBitmap(resource);
                        captureView(rootView);
                    }
                });
    }

    public final void captureView(View rootView) {
        rootView.setDrawingCacheEnabled(true);
        rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rootView.setDrawingCacheBackgroundColor(Color.WHITE);
        shareBitmap = viewToBitmap(rootView);
        rootView.destroyDrawingCache();
    }

    public final String generateTransaction(String type) {
        // Produces the type followed by the current time in milliseconds, or only the time when
        // type is null.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将Bitmap转化为Byte[]
     */
    public final byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        if (needRecycle) {
            // Recycling happens after compression, so with needRecycle true the caller must not
            // use the bitmap afterwards.
            bitmap.recycle();
        }

        byte[] iamgeByteArray = byteStream.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
            // above.
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iamgeByteArray;
    }

    /**
     * Called by sendToWeChat before each send attempt, including image attempts that stop for lack
     * of a bitmap.
     */
    public interface ShareCallback {
        void onBeforeShare();
    }

}
