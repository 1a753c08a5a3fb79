/*
 * Builds a bottom-anchored dialog around a plain Dialog whose window holds a transparent,
 * full-width FrameLayout, into which a subclass's view is placed. The view is created lazily: the
 * first showDialog runs onPrepare, createView and onViewCreated, then shows and calls onShown,
 * while later calls only show and call onShown. The class listens to its own Dialog for key and
 * dismiss events, so every close path, whether back key, outside touch or dismissDialog, reaches
 * handleDismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;

public abstract class BottomDialog<V extends View> implements DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener {
    public FrameLayout container;
    public Dialog dialog;
    /**
     * Only a soft reference to the activity is kept, but the constructor and initDialog
     * dereference it right away, so the activity must be alive at construction.
     */
    public SoftReference<Activity> activityRef;
    public int screenWidth;
    /**
     * Set after the first showDialog so createView runs only once per instance.
     */
    public boolean viewCreated = false;

    /**
     * 构造方法
     *
     * @param activity the activity
     */
    public BottomDialog(Activity activity) {
        activityRef = new SoftReference<>(activity);
        DisplayMetrics dm = activityRef.get().getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Must follow the screenWidth assignment, because initDialog ends with setSize, which
        // falls back to screenWidth.
        initDialog();
    }

    /**
     * #Override
     * 回调方法 : 创建View
     * 子类重写，返回值为自定义View extend View
     *
     * @return the v
     */
    public abstract V createView();


    /**
     * #Override
     * 回调方法 : View 已经创建
     *
     * @param view the view
     */
    public void onViewCreated(V view) {
    }

    /**
     * #Override
     * 回调方法 : 准备阶段
     */
    public void onPrepare() {

    }

    /**
     * #Override
     * 回调方法 : 显示之后
     */
    public void onShown() {
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public boolean onBackPressed() {
        // onKey ignores this value and always returns false, so the cancelable Dialog still
        // handles the back key itself as well.
        handleDismiss();
        return false;
    }

    public void handleDismiss() {
        dismissDialog();
    }

    /**
     * Show.
     */
    public final void showDialog() {
        if (viewCreated) {
            dialog.show();
            onShown();
        } else {
            onPrepare();
            V v = createView();
            setContentView(v);
            onViewCreated(v);
            viewCreated = true;
            dialog.show();
            onShown();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An override of handleDismiss should allow it to run more than once per close: a back
        // press calls it from onBackPressed, and the resulting dismissal calls it again here.
        handleDismiss();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down event is acted on, so one back press triggers onBackPressed once
        // rather than again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                onBackPressed();
        }
        return false;
    }

    public void setSize(int width, int height) {

        // -1 is the MATCH_PARENT value and is swapped for the actual screen width; 0 in either
        // dimension means the default of screen width or WRAP_CONTENT. For example setSize(0, 0)
        // ends as (screenWidth, WRAP_CONTENT) and setSize(300, 0) as (300, WRAP_CONTENT).
        if (width == -1)
            width = screenWidth;

        if (width == 0 && height == 0) {
            width = screenWidth;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == 0) {
            width = screenWidth;
        } else if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        container.setLayoutParams(params);

    }

    public Context getContext() {
        return dialog.getContext();
    }

    public final void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Gets window.
     *
     * @return the window
     */
    public Window getWindow() {
        return dialog.getWindow();
    }

    public void setContentView(View view) {
        // Any earlier child is removed first, so the container holds at most one view.
        container.removeAllViews();
        container.addView(view);
    }

    public final void initDialog() {
        container = new FrameLayout(activityRef.get());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        dialog = new Dialog(activityRef.get());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window features must be requested before content is set, hence requestFeature comes
            // ahead of setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(container);
        }
        // Starts full width and wrapping its content; subclasses can change this later through
        // setSize.
        setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
