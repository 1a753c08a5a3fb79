package app.util2;

import android.util.Base64;

/**
 * Bytes of Base64 text (AesUtil's input to decrypt).
 */
public class Base64Decoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
