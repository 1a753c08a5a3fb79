/*
 * Layout that keeps a list of digit strings and reads them back as one integer.
 */
package com.callelio.mjpd.widget;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.List;

public class PhoneCode extends RelativeLayout {
    public List<String> digits;

    public int getPrice() {
        StringBuilder builder = new StringBuilder();
        for (String digit : digits) {
            builder.append(digit);
        }
        // The digits are joined in order, so ["1","2","0"] gives 120 and an empty join gives 0;
        // non-numeric text or a value past the int range makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(builder) ? 0 : Integer.parseInt(builder.toString());
    }

    protected PhoneCode() {
        super(null);
    }
}
