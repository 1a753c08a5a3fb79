/*
 * Wraps javax.crypto AES with Base64 text on the outside. encryptString and decryptString pass
 * fixed key, transformation and IV constants to the byte-level helpers, and every path ends in
 * crypt. Failures are swallowed, so callers see null bytes or an empty string instead of
 * exceptions.
 */
package app.util2;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密
 */
public class AesUtil {

    private final static String AES = "AES";
    /**
     * Passed as the transformation to Cipher.getInstance: CBC mode with PKCS5 padding.
     */
    private final static String CHARSET = "AES/CBC/PKCS5Padding";
    private final static String SECRET_KEY = "YOUR_AES_KEY_16B";
    private final static String CODE = "1BE65B81A3CF1649";

    public static String encryptToBase64(byte[] data, byte[] keyBytes, String mCharset, byte[] mIv) {
        return Base64Utils.encode(encryptBytes(data, keyBytes, mCharset, mIv));
    }

    public static byte[] encryptBytes(byte[] data, byte[] keyBytes, String mCharset, byte[] mIv) {
        return crypt(data, keyBytes, mCharset, mIv, true);
    }

    /**
     * Returns null for null or empty data or key. It also returns null when any cipher step
     * throws, because the Throwable is caught and bRet is never assigned.
     */
    public static byte[] crypt(byte[] data, byte[] keyBytes, String mCharset, byte[] mIv, boolean isEncrypt) {
        if (data == null || data.length == 0 || keyBytes == null || keyBytes.length == 0) return null;
        byte[] bRet = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
            Cipher cipher = Cipher.getInstance(mCharset);
            if (mIv == null || mIv.length == 0) {
                // Modes 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
                cipher.init(isEncrypt ? 1 : 2, key);
            } else {
                cipher.init(isEncrypt ? 1 : 2, key, new IvParameterSpec(mIv));
            }
            bRet = cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static String decryptBase64(String base64str, byte[] keyBytes, String mCharset, byte[] mIv) {
        byte[] bytes = decryptBytes(Base64Decoder.decode(base64str), keyBytes, mCharset, mIv);
        // A failed or empty decryption gives an empty string rather than null, and the plaintext
        // bytes are decoded with the platform default charset.
        return bytes == null ? "" : new String(bytes);
    }

    public static byte[] decryptBytes(byte[] data, byte[] keyBytes, String mCharset, byte[] mIv) {
        return crypt(data, keyBytes, mCharset, mIv, false);
    }

    // 加密
    public static String encryptString(String str) {
        // Null or empty input returns an empty string without touching the cipher.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return encryptToBase64(str.getBytes(), SECRET_KEY.getBytes(), CHARSET, CODE.getBytes());
        }
    }

    // 解密
    public static String decryptString(String str) {
        return decryptBase64(str,  SECRET_KEY.getBytes(), CHARSET, CODE.getBytes());
    }
}
