/*
 * A single shared instance decrypts Base64 text with AES under the key given to setKey, and then
 * maps the UTF-8 JSON to the requested class with Gson. setKey has to run before decodeObject.
 */
package crypto;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads JSON that arrives AES-encrypted (Base64) under the session key set with setKey.
 */
public class SecureJson {
    private static final SecureJson INSTANCE = new SecureJson();
    /**
     * These bytes are used directly as the AES key. Their length of 16, 24 or 32 selects the AES
     * size, and any other length makes cipher.init throw.
     */
    private byte[] key;

    public static SecureJson getInstance() {
        return INSTANCE;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public <T> T decodeObject(String data, Class<T> type) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new Gson().fromJson(new String(plain, StandardCharsets.UTF_8), type);
    }
}
