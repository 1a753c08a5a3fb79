/*
 * Checks text against the messaging SDK's local anti-spam rules and shows a toast on a hit. Also
 * turns <color>…</color> markup into a SpannableStringBuilder with the tagged text in #FB3F4E.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class SpamTextUtils {
    public static boolean checkAndWarnSpam(Context context, String content, String warnMsg) {
        // Any operator other than 0 counts as a hit: warnMsg is shown and the method returns true.
        if (NIMClient.getService(MsgService.class).checkLocalAntiSpam(content,
            "***").getOperator() != 0) {
            ToastHelper.showBottom(context, warnMsg);
            return true;
        }
        return false;
    }
    public static SpannableStringBuilder parseColorTags(String language) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (language == null)
            return builder;

        // For "a<color>b</color>c", the pieces are "a" and "b</color>c". The second piece splits
        // into a colored "b" and a plain "c".
        String[] sss = language.split("<color>", -1);

        for (String ss : sss) {

            String[] ss2 = ss.split("</color>", -1);
            if (ss2.length > 1) {
                SpannableString s0 = new SpannableString(ss2[0]);
                ForegroundColorSpan style = new ForegroundColorSpan(Color.parseColor("#FB3F4E"));
                s0.setSpan(style, 0, s0.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.append(s0);
                builder.append(ss2[1]);
            } else {
                builder.append(ss2[0]);
            }
        }

        return builder;
    }
}
