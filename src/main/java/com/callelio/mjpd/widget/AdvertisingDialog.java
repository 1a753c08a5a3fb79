/*
 * Dialog that shows one advertising bitmap with a close icon; getLayoutId and setupWindow supply
 * its layout and width to BaseDialog. Callers pass the image to showImage and a handler to
 * setClickListener. Tapping the image runs that handler, and a tap on either view dismisses the
 * dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.dialog.BaseDialog;

public class AdvertisingDialog extends BaseDialog {


    @BindView(R.id.iv_advertising)
    public ImageView mTvContent;
    public View.OnClickListener clickListener;

    public AdvertisingDialog(@NonNull Activity context) {

        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_advertising;
    }

    @OnClick({R.id.iv_advertising, R.id.iv_cancel})
    public void onClick(View view) {
        // setClickListener must be called before the image is tapped, since clickListener is used
        // without a null check; a tap on iv_cancel skips the handler.
        if (view.getId() == R.id.iv_advertising) {
            clickListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void setupWindow() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        setWidth(-1);
    }

    public void showImage(Bitmap bitmap) {
        mTvContent.setImageBitmap(bitmap);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
