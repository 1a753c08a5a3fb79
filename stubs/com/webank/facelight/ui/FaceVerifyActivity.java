package com.webank.facelight.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the face SDK's verification screen. It keeps which step it shows and that step's
 * arguments; there is no camera step behind it.
 */
public class FaceVerifyActivity extends FragmentActivity {
    public FragmentType current;
    public Bundle currentArgs;

    public enum FragmentType {
        FaceLiveFragment, FaceResultFragment
    }

    public void switchFragment(FragmentType type, Bundle args) {
        current = type;
        currentArgs = args;
    }
}
