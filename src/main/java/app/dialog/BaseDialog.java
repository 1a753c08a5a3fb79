package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callelio.mjpd.R;

/**
 * Dialog that inflates getLayoutId(), binds its views and then runs the window and init hooks,
 * all in the constructor, so the bound views can be used before the first show. Subclasses use
 * the hooks under either name (setWindowOptions or setupWindow, initView or initViews) and set
 * the width with setWidth or setDialogWidth.
 */
public abstract class BaseDialog extends Dialog {
    public Activity activity;
    public Context context;
    public View contentView;
    public Unbinder unbinder;

    public BaseDialog(@NonNull Activity activity) {
        this(activity, R.style.CommonDialogTheme);
    }

    public BaseDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.context = activity;
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setWindowOptions();
        setupWindow();
        initView();
        initViews();
    }

    /**
     * 布局资源ID
     */
    public abstract int getLayoutId();

    public void setWindowOptions() {}

    public void setupWindow() {}

    public void initView() {}

    public void initViews() {}

    /**
     * Width in pixels; -1 (MATCH_PARENT) fills the screen width.
     */
    public void setWidth(int width) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setDialogWidth(int width) {
        setWidth(width);
    }

    /**
     * A negative style clears the window animation.
     */
    public void setAnimStyle(int animStyle) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animStyle < 0 ? 0 : animStyle);
        }
    }
}
