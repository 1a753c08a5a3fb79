// Part of the stand-in for the video player library (com.dueeeke.videoplayer.controller), which no
// registry serves here: passes the device's rotation (degrees) from the orientation sensor to a listener.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    private OnOrientationChangeListener mListener;

    public OrientationHelper(Context context) {
        super(context);
    }

    /** null stops rotation from reaching anyone. */
    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mListener != null && orientation != ORIENTATION_UNKNOWN) {
            mListener.onOrientationChanged(orientation);
        }
    }
}
