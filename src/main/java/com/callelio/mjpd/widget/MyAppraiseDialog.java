/*
 * Shows a centered appraisal card. The constructor binds the views, sizes the window, loads the
 * user's avatar with Glide, and adds one tag chip per comment tab to a FlexboxLayout. show and
 * dismiss guard against repeated calls and a missing activity, and the close icon cancels the
 * dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.dialog.PartialCornersTransform;
import app.util2.ImageOptions;
import app.util2.DisplayUtils;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * 我的评价dialog
 */
public class MyAppraiseDialog extends Dialog {

    public Activity activity;
    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;
    @BindView(R.id.receive_tab)
    public FlexboxLayout receiveTab;
    @BindView(R.id.tv_empty_receive_tab)
    public TextView tvEmptyReceiveTab;
    @BindView(R.id.ll_receive_tab)
    public LinearLayout llReceiveTab;

    public MyAppraiseDialog(@NonNull Activity context, List<UserCenter.CommentTabBean> commentTabBeans, UserInfo userInfo) {
        super(context, R.style.CommonDialogTheme);

        this.activity = context;

        setContentView(R.layout.dialog_my_appraise);

        ButterKnife.bind(this);

        this.setCanceledOnTouchOutside(true);
        // Sizing happens after binding and before the avatar and tab content are filled in.
        setParams();

        // Uses the default avatar options plus a PartialCornersTransform with a 5f radius; the
        // four flags are passed as they stand.
        Glide.with(context).load(userInfo.getAvatar()).apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.bitmapTransform(new PartialCornersTransform(5f, true, true, false, false)))
                .into(ivAvatar);

        initData(commentTabBeans);
    }


    private void setParams() {
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams Params = window.getAttributes();
            // Width is the screen width less 15dp on each side. Example: a 1080px screen at 3x
            // density gives 1080 - 45 * 2 = 990px.
            Params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(15f) * 2;
        }
    }


    /**
     * Fills the tab area only when there is at least one tab; an empty list leaves the container
     * and empty text as the layout defines them.
     */
    private void initData(List<UserCenter.CommentTabBean> commentTabBeans) {
        if (!commentTabBeans.isEmpty()) {
            llReceiveTab.setVisibility(View.VISIBLE);
            // INVISIBLE hides the empty text while keeping its space in the layout.
            tvEmptyReceiveTab.setVisibility(View.INVISIBLE);
            for (UserCenter.CommentTabBean bean : commentTabBeans) {
                View view = View.inflate(activity, R.layout.appraise_dialog_add_item, null);
                TextView appraise = view.findViewById(R.id.tv_appraise);
                TextView number = view.findViewById(R.id.tv_number);
                appraise.setText(bean.getTab());
                // Concatenating with "" turns the count into text rather than having it read as a
                // resource id.
                number.setText(bean.getNum() + "");
                receiveTab.addView(view);
            }
        }
    }


    @Override
    public void dismiss() {
        // safely dismiss dialog, including during the activity's teardown
        if (activity != null) {
            // Unlike show, this does not check isFinishing, so the dialog can still close while
            // the activity is being torn down.
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        // safely show dialog
        if (activity != null && !activity.isFinishing()) {
            // Repeated show calls while visible, or calls once the activity is finishing, are
            // ignored.
            if (!isShowing()) {
                super.show();
            }

        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // cancel ends in the dismiss override above.
            cancel();
        }
    }
}
