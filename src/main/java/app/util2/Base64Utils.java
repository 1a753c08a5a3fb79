package app.util2;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line (AesUtil's encrypted output).
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
