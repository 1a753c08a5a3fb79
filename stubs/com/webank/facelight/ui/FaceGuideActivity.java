package com.webank.facelight.ui;

import android.app.Activity;

/**
 * Stand-in for the face SDK's guide screen (the consent page shown before the face check). It shows
 * nothing of its own.
 */
public class FaceGuideActivity extends Activity {
}
