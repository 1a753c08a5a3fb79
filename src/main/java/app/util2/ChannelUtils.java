/*
 * Resolves the channel name and a cached device ID. getChannel decodes a Base64 channel string and
 * falls back, in order, to the stored channel in KvStore, then the channel from InputAction, then
 * a fixed default. decodeBase64 and containsChinese support that chain.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import com.callelio.mjpd.App;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import channel.InputAction;

public class ChannelUtils {



    /**
     * Empty input and the literal text "null" both give "". Invalid Base64 is caught and also
     * gives "", so callers only need to check for empty.
     */
    public static String decodeBase64(String encoded) {
        if (! TextUtils.isEmpty(encoded) && ! "null".equals(encoded)) {
            try {
                return new String(Base64.decode(encoded.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Fills App.deviceId from the KvStore "deviceId" entry only when the field is empty and the
     * stored value is not. Otherwise it returns the field as it is, which may still be empty.
     */
    public static String getCachedDeviceId() {
        if (TextUtils.isEmpty(App.deviceId)) {
            String cacheDeviceId = KvStore.getStringOrDefault("deviceId","");
            if (!TextUtils.isEmpty(cacheDeviceId) ) {
                App.deviceId = cacheDeviceId ;
            }
        }

        return App.deviceId;
    }


    public static String getChannel(String encoded) {
        String channel = decodeBase64(encoded);
        if (TextUtils.isEmpty(channel)) {
            channel = decodeBase64(KvStore.getString("channel"));
            if (TextUtils.isEmpty(channel)) {
                channel = InputAction.getChannel(App.getInstance());
            }
        } else if (containsChinese(channel)) {
            channel = InputAction.getChannel(App.getInstance());
        }

        return TextUtils.isEmpty(channel) ? "yinyue" : channel;
    }

    public static boolean containsChinese(String text) {
        // Matches the CJK ideograph range 一 to 龥 plus the listed full-width punctuation. find()
        // succeeds on the first matching character anywhere in the text.
        String regex = "[一-龥|！|，|。|（|）|《|》|“|”|？|：|；|【|】]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
}
