/*
 * Base activity that the app's screens build on. onCreate sets up the status bar, starts the push
 * agent, registers the activity with App and creates the RxJava disposable container, so
 * subclasses must call super.onCreate before using disposable. Two lazily created dialogs are
 * shared: messageDialog for text messages and loadingDialog for upload progress. onDestroy
 * disposes subscriptions, closes any open dialog and unregisters from App. getResources pins the
 * font scale for every screen.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.umeng.message.PushAgent;

import app.dialog.LoadingDialog;
import app.dialog.UploadProgressDialog;

abstract public class BaseActivity extends AppCompatActivity {

    /**
     * Despite its name, this holds the message dialog; loadingDialog below holds the progress
     * dialog.
     */
    public LoadingDialog messageDialog;

    public CompositeDisposable disposable;

    public UploadProgressDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new UploadProgressDialog(this);
        }
        // The progress is reset to 0 on each call, so a reused dialog does not show the previous
        // upload's value.
        loadingDialog.setProgress(0);
        // The dialog is not shown while the activity is finishing.
        if (loadingDialog != null && !isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showMessage(String msg) {
        if (messageDialog == null) {
            messageDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !messageDialog.isShowing()) {
            messageDialog.showMessage(msg);
        }
    }

    public void openActivity(Class<? extends Activity> target) {
        this.startActivity(new Intent(this, target));
    }

    // Ignore the system font scale so text keeps its designed size.
    @Override
    public Resources getResources() {
        // The configuration is changed in place. For example, a fontScale of 1.3 is set to 1.0 and
        // pushed through updateConfiguration, and later calls see 1.0 and skip the update.
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null && config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disposable stays null until this step, so anything that runs earlier in onCreate cannot
        // add to it.
        initImmersionBar();
        initPushAgent();
        App.registerActivity(this);
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable.clear();
        }
        // These close the dialogs directly because dismissMessage and dismissLoading do nothing
        // once the activity is finishing.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // The activity is removed from App's registry only after the framework's own teardown.
        App.unregisterActivity(this);
    }

    public void initPushAgent() {
        PushAgent.getInstance(this).onAppStart();
    }

    public void dismissMessage() {
        // Does nothing when the activity is finishing; onDestroy closes the dialog in that case.
        if (messageDialog != null && !isFinishing() && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void initImmersionBar() {
        // Content fits the system windows, the status bar uses dark text, the keyboard adjusts the
        // layout and the navigation bar is not styled.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

};
