// Stand-in for the chat UI kit's storage folders (StorageUtil).
package com.netease.nim.uikit.emoji;

import android.os.Environment;

public class StorageUtil {

    /** The shared pictures folder, ending in a separator. */
    public static String getSystemImagePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/";
    }
}
