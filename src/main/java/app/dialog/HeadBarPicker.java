/*
 * Builds a bottom dialog as a vertical column: a header with left and right buttons and a tip
 * text, an optional divider, the subclass's content stretched to fill the remaining height, and an
 * optional bottom view. A title set before the header exists is kept in pendingText.
 * bindTargetView applies it once the tip TextView is attached. Both header buttons share one
 * throttled listener. It dismisses the dialog first and then calls onLeftClick or onRightClick,
 * which subclasses override. Fields such as showDivider, dividerColor and backgroundColor are read
 * only inside createView, so they must be set before it runs.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.callelio.mjpd.R;

import app.ui.ThrottledClickListener;

/**
 * 带有标题栏的选择框
 */
public abstract class HeadBarPicker<V extends View> extends BottomDialog<View> {
    public View     cachedHeadView;
    public View     targetView;
    public TextView leftButton;
    public TextView rightButton;
    public View     bottomView;
    public TextView tipText;
    /** 是否显示分隔线，默认显示 */
    public boolean                showDivider    = true;
    /** 分隔线颜色，不设置显示默认颜色 */
    public int                    dividerColor   = 0xffD8D8D8;
    /** 分隔线高度（单位：pix），不设置显示默认高度 */
    public int                    dividerHeight  = 1;
    /**
     * Title waiting for a TextView target; an empty value means nothing is pending.
     */
    public CharSequence           pendingText    = "";
    public int                    backgroundColor   = 0x00000000;

    public HeadBarPicker(Activity activity) {
        super(activity);
        getContext().getApplicationContext().getString(android.R.string.cancel);
        getContext().getApplicationContext().getString(android.R.string.ok);

    }

    /**
     * Binding a target re-applies any title given earlier through setTitle.
     */
    public void bindTargetView(View targetView){
        this.targetView = targetView;
        if (!TextUtils.isEmpty(this.pendingText)) {
            setTitle(this.pendingText);
        }
    }

    @Nullable
    public View getBottomView(){
        if (bottomView != null) {
            return bottomView;
        }
        return null;
    }

    @Nullable
    public View createHeadView() {
        if (cachedHeadView != null) {
            return cachedHeadView;
        }
        // Header layout whose tip text becomes the title target through bindTargetView.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_wheelview_head, null);
        leftButton = headView.findViewById(R.id.btn_left);
        rightButton = headView.findViewById(R.id.btn_right);
        tipText = headView.findViewById(R.id.tv_tip);
        leftButton.setOnClickListener(headClickListener);
        rightButton.setOnClickListener(headClickListener);
        bindTargetView(tipText);
        return headView;
    }

    public void setTitleRes(@StringRes int strId) {
        setTitle(getContext().getString(strId));
    }

    /**
     * Writes straight into a TextView target; otherwise stores the title until a target is bound.
     */
    public void setTitle(CharSequence title) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(title);
        } else {
            this.pendingText = title;
        }
    }

    @Override
    public final View createView() {
        // 使用线性布局为背景
        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Defaults to fully transparent (0x00000000) unless setBackgroundColor is called before
        // the view is built.
        layout.setBackgroundColor(backgroundColor);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, 0, 0, 0);
        layout.setClipToPadding(false);
        View headView = createHeadView();
        if (headView != null) {
            layout.addView(headView);
        }
        // 分隔线
        if (showDivider) {
            View divider = new View(activityRef.get());
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            divider.setBackgroundColor(dividerColor);
            layout.addView(divider);
        }
        // Height 0 with weight 1 gives the content all the space left after the header, divider
        // and bottom view.
        layout.addView(createContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View bottomView = getBottomView();
        if (bottomView != null) {
            layout.addView(bottomView);
        }
        return layout;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    public abstract V createContentView();

    public void onLeftClick() {
        // 子类可重写
    }

    public void onRightClick() {
        // 子类可重写
    }



    public ThrottledClickListener headClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // The dialog is dismissed before the subclass callback runs, so callbacks see a
            // closing dialog.
            handleDismiss();
            int id = view.getId();
            if (id == R.id.btn_left) {
                onLeftClick();
            } else if (id == R.id.btn_right) {
                onRightClick();
            }
        }
    };
}
