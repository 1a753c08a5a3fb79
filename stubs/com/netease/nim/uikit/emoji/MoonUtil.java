// Stand-in for the chat UI kit's emoji text helper (MoonUtil). The kit's emoji art is not here,
// so text keeps its emoji keys as written.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        textView.setText(value);
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
