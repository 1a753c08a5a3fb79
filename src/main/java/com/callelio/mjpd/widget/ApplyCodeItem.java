/*
 * A LinearLayout holding an EditText field whose current contents getText returns as a plain
 * string.
 */
package com.callelio.mjpd.widget;

import android.widget.EditText;
import android.widget.LinearLayout;

public class ApplyCodeItem extends LinearLayout {

    public EditText editText;

    public String getText() {
        return editText.getText().toString();
    }

    protected ApplyCodeItem() {
        super(null);
    }
}
