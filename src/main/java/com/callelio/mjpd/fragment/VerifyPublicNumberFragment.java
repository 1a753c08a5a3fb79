/*
 * Shows a QR code built from the url in the server's config map, lets the user save it to the
 * photo album, and submits the authentication when the verify button is tapped. A successful
 * submission goes through ResultConsumer, which stores verify status 3 in KvStore and passes the
 * same status to the host FaceAuthenticationActivity. Failures only show a toast.
 */
package com.callelio.mjpd.fragment;

import config.ImagePaths;

import api.ApiService;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.function.ThrowingConsumer;
import app.nim.session.NimSessionHelper;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.PermissionRequester;
import app.util2.QrCodeUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.VerifyProgressBean;
import com.callelio.mjpd.exception.ForestException;

import io.reactivex.disposables.Disposable;

import api.callback.NetworkErrorHandler;

import java.lang.ref.WeakReference;

import com.yanzhenjie.permission.AndPermission;

public class VerifyPublicNumberFragment extends BaseFragment {

    public View rootView;

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;

    public static VerifyPublicNumberFragment newInstance() {
        return new VerifyPublicNumberFragment();
    }

    @Override
    public void initPage() {
        // The QR code is rebuilt from the config map's url each time the page initialises, and it
        // is drawn at 300 by 300 pixels. A null map leaves the image unchanged.
        disposables.add(ApiService.getInstance().fetchConfigMap()
                .subscribe(configMap -> {
                    if (configMap != null) {
                        String url = configMap.get("url");
                        Bitmap bitmap = QrCodeUtils.createQrCode(url, 300, 300,
                                null,
                                ImagePaths.DEFAULT);
                        mIvIcon.setImageBitmap(bitmap);
                    }
                }));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The root view is cached, so inflating and binding happen once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_verify_public_number, null);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @OnClick({R.id.bt_verify, R.id.bt_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_verify :
                requestVerify();
                break;
            case R.id.bt_save :
                savePicture();
                break;
        }
    }

    public void savePicture() {
        // Nothing is saved when the host activity is already gone.
        if (NimSessionHelper.isActivityGone(activity)) {
            return;
        }
        // Saving needs WRITE_EXTERNAL_STORAGE. When it is granted, the drawing cache is switched
        // on just long enough to copy the QR image into a bitmap, then switched off again, and the
        // success toast appears only when saving returns true. When it is denied, a toast explains
        // why, and a permanently denied permission opens the app's permission settings.
        PermissionRequester.requestPermissions(this,
                VerifyPublicNumberFragment.class.getName(),
                granted -> {
                    // 保存照片到相册
                    mIvIcon.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(mIvIcon.getDrawingCache());
                    if (MediaFileUtils.saveBitmapToAlbum(activity, bitmap, "示例应用公众号")) {
                        ToastHelper.showBottom(App.getInstance(), "保存成功");
                    }
                    mIvIcon.setDrawingCacheEnabled(false);
                },
                denied -> {
                    ToastHelper.showBottom(App.getInstance(), "请打开存储权限，否则无法保存图片！");
                    if (AndPermission.hasAlwaysDeniedPermission(activity, denied)) {
                        AndPermission.with(activity).runtime()
                                .setting().start(1);
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Handles a successful submission. The WeakReference lets the fragment be collected while the
     * request is pending, and accept does nothing once the fragment is gone.
     */
    public static class ResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<VerifyPublicNumberFragment> fragmentRef;

        public ResultConsumer(VerifyPublicNumberFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(ResultObject resultObj) throws Exception {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            VerifyPublicNumberFragment fragment = (VerifyPublicNumberFragment) fragmentRef.get();
            fragment.dismissLoading();

            // Status 3 is written to KvStore and forwarded only when the host is
            // FaceAuthenticationActivity; otherwise the result just closes the dialog.
            if (fragment.activity instanceof FaceAuthenticationActivity) {
                VerifyProgressBean progressBean = new VerifyProgressBean();
                progressBean.verifyStatus = 3;
                KvStore.putInt("verifyStatus", 3);
                ((FaceAuthenticationActivity)fragment.activity).onVerifyProgress(progressBean);
            }
        }
    }

    public final void initViews() {
    }

    public final void requestVerify() {
        showLoading("");
        Disposable subscribe = ApiService.getInstance().submitAuthentication()
                .subscribe(new ResultConsumer(this),
                        new NetworkErrorHandler("/n3/vezucfzbsvzc/skllbz-ncrbtq") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                dismissLoading();
                                // The server's error message is shown when present; otherwise a
                                // generic failure text is shown.
                                String reason = exception.getMessage();
                                ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(reason) ? "验证失败" : reason);
                            }
                        });
        disposables.add(subscribe);
    }
}
