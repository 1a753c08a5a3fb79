/*
 * Layout that holds the agreement checkbox and its text, with two tappable ranges that open the
 * privacy policy and the user agreement. The checked state is read from and written back to the
 * key "isRead" in KvStore, so it is restored the next time the layout is built. Tapping the text
 * toggles the box. applyProtocolText colours and links the two ranges at fixed offsets from the
 * first 《 in the login_protocol string. Each link starts UserAgreementActivity with a URL from
 * KvStore, or a default under ApiClient.baseUrl.
 */
package com.callelio.mjpd.widget;

import api.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.UserAgreementActivity;

import analytics.EventTracker;

import app.util2.KvStore;

public class ProtocolLayout extends FrameLayout {
    public CheckBox protocolCheckBox;

    public ProtocolLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolLayout(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_protocol, null);

        protocolCheckBox = view.findViewById(R.id.cb_protocol);
        // The saved value is applied before the listener is attached, so restoring it does not
        // write it back.
        protocolCheckBox.setChecked(KvStore.getBoolean("isRead", false));
        protocolCheckBox.setOnCheckedChangeListener((view1, isChecked) -> KvStore.putBoolean("isRead",isChecked));

        TextView protocolTv = view.findViewById(R.id.tv_protocol);
        // A tap anywhere on the text flips the checkbox, and the checkbox listener then saves the
        // new state.
        protocolTv.setOnClickListener(v -> protocolCheckBox.setChecked(!protocolCheckBox.isChecked()));

        applyProtocolText(context, protocolTv);

        addView(view);
    }

    public boolean isProtocolChecked() {
        if (protocolCheckBox == null) {
            // Without a checkbox the layout reports the protocol as accepted.
            return true;
        }
        return protocolCheckBox.isChecked();
    }

    public final void applyProtocolText(final Context context, TextView protocolTv) {
        final String str = context.getString(R.string.login_protocol);
        SpannableString spanString = new SpannableString(str);
        // The offsets rest on the string's layout: the first range covers six characters starting
        // at the first 《, and the second starts one character after the first ends. If 《 sits at
        // 10, characters 10 to 15 and 17 to 22 are marked, since the end index is exclusive. The
        // string must contain 《 with at least 13 characters from it on, or setSpan throws
        // IndexOutOfBoundsException.
        int index = str.indexOf("《");
        ForegroundColorSpan red1 = new ForegroundColorSpan(getResources().getColor(R.color.red_F24179));
        spanString.setSpan(red1, index, index + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan red2 = new ForegroundColorSpan(getResources().getColor(R.color.red_F24179));
        spanString.setSpan(red2, index + 7, index + 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventTracker.onEvent("隐私政策查看", 1321);
                Intent intent = new Intent(context, UserAgreementActivity.class);
                // A URL stored under "urlPolicy" takes priority; without one, the policy page
                // under ApiClient.baseUrl is used.
                intent.putExtra("protocol", KvStore.getStringOrDefault("urlPolicy", ApiClient.baseUrl + "/privacy/mjpd/policy.html"));
                intent.putExtra("title",context.getString(R.string.user_center_user_conceal));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline, so only the colour marks the range.
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickSpan1,index, index+6,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventTracker.onEvent("用户协议查看", 1322);
                Intent intent = new Intent(context, UserAgreementActivity.class);
                // The same as the policy link, with "urlPact" and the user page as the fallback.
                intent.putExtra("protocol", KvStore.getStringOrDefault("urlPact", ApiClient.baseUrl + "/privacy/mjpd/user.html"));
                intent.putExtra("title",context.getString(R.string.user_center_user_agreement));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickSpan2,index+7, index+13,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        protocolTv.setText(spanString);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
