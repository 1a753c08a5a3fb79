/*
 * Shows a non-cancelable consent dialog whose body text turns two fixed-length stretches, starting
 * at the first '《', into colored, un-underlined links. Each link opens UserAgreementActivity with
 * a stored or default URL and a title. The constructor inflates the layout, then calls
 * bindContent, which needs the inflated views, and finally narrows the window to the screen width
 * minus a margin on each side. The confirm button and the cancel text both report to the one
 * listener passed in, so the caller tells them apart by the clicked view. show and dismiss check
 * the activity and the showing state first, so repeated calls do nothing.
 */
package app.dialog;

import api.ApiClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.UserAgreementActivity;

import app.util2.KvStore;
import app.util2.DisplayUtils;

/**
 * app user user protocol dialog
 * app用户用户协议和隐私政策弹框
 */
public final class AgreementDialog extends Dialog {
    /**
     * Kept from the constructor; the link clicks start activities from it, and show refuses to run
     * once it is finishing or destroyed.
     */
    public Activity activity;
    public View.OnClickListener listener;

    public final Activity getActivity() {
        return this.activity;
    }

    public AgreementDialog(Activity context, View.OnClickListener listener) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        this.listener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null));
        // Back presses and outside touches do not close the dialog, so it only goes away through
        // the listener's handling or an explicit dismiss.
        setCancelable(false);

        bindContent();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Leaves a margin on both sides: if the screen is 1080 pixels wide and sp2px(40)
            // returns 120, the width becomes 1080 - 240 = 840.
            params.width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.sp2px(40.0F);
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        // Still dismisses while the activity is finishing or destroyed, so the window is not leaked.
        if (activity == null) return;
        // The isShowing check keeps repeat calls from dismissing a dialog that is already gone.
        if (isShowing()) super.dismiss();
    }

    @Override
    public void show() {
        // Showing over a finishing or destroyed activity would fail on its window token, so show
        // silently does nothing then; the isShowing check makes a second call a no-op.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (!isShowing()) super.show();
    }

    /**
     * bind view and protocol content
     * 绑定视图和协议文本
     */
    public final void bindContent() {
        // All spans are fixed offsets from the first '《', so the string resource must contain one.
        // With start s, colors and clicks both cover s..s+8 and s+9..s+15.
        // Changing the text means re-checking these offsets.
        SpannableString content = new SpannableString(activity.getString(R.string.login_dialog_protocol_content));
        int startIndex = -1;
        int contentLength = content.length();
        //find protocol span text start position, -1 if missing
        //寻找开始位置
        for (int i = 0; i < contentLength; i++) {
            char c = content.charAt(i);
            if (c == '《') {
                startIndex = i;
                break;
            }
        }
        //set protocol span color
        //设置协议文本的颜色
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_FB3F4E)), startIndex, startIndex + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //set policy span color
        //设置隐私政策文本的颜色
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_FB3F4E)), startIndex + 9, startIndex + 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //set protocol span click action
        //设置协议文本的点击事件
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                // The agreement URL comes from the "urlPact" entry when one is stored, otherwise
                // from the API base URL plus a fixed path.
                String protocol = KvStore.getStringOrDefault("urlPact", ApiClient.baseUrl + "/privacy/app/user.html");
                intent.putExtra("protocol", protocol);
                intent.putExtra("title", getActivity().getString(R.string.user_center_user_agreement));
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops both the underline and ClickableSpan's
                // default link color, so the color from the ForegroundColorSpan above is what
                // shows.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //set policy span click action
        //设置隐私政策文本的点击事件
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                String policy = KvStore.getStringOrDefault("urlPolicy", ApiClient.baseUrl + "/privacy/app/policy.html");
                // The policy link reuses the "protocol" extra key, so UserAgreementActivity reads
                // the page URL from the same key for both links and only the title differs.
                intent.putExtra("protocol", policy);
                intent.putExtra("title", getActivity().getString(R.string.user_center_user_conceal));
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex + 9, startIndex + 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_content2 = (TextView) findViewById(R.id.tv_content);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans
        // and onClick would never fire.
        tv_content2.setMovementMethod(LinkMovementMethod.getInstance());

        ((Button) findViewById(R.id.bt_confirm)).setOnClickListener(listener);

        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(listener);

    }
}
