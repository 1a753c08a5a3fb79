package codec;

import android.util.Base64;

/**
 * Seals a short text (the session key) with a second key and gives it as Base64 bytes.
 */
public final class Base64Utils {

    public static byte[] encrypt(String data, String key) {
        byte[] sealed;
        try {
            sealed = CipherUtils.encrypt(key, data.getBytes("UTF-8"), null);
        } catch (java.io.UnsupportedEncodingException e) {
            sealed = null;
        }
        return sealed == null ? null : Base64.encode(sealed, Base64.NO_WRAP);
    }
}
