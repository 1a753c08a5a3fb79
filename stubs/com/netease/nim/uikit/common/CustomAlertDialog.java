// Stand-in for the chat UI kit's list dialog (CustomAlertDialog): one row per item; a tap runs the
// item's action and closes the dialog.
package com.netease.nim.uikit.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog {

    private final LinearLayout list;

    public CustomAlertDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    public void addItem(String title, Runnable action) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        list.addView(row);
    }

    public void clearData() {
        list.removeAllViews();
    }
}
