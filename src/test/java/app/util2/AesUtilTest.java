/*
 * Checks that AesUtil encrypts mixed Chinese and ASCII text to something different that decrypts
 * back exactly, and that an empty string encrypts to an empty string.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void encryptedTextDecryptsBackAndEmptyStaysEmpty() {
        String secret = AesUtil.encryptString("你好, hello 123");
        assertNotEquals("你好, hello 123", secret);
        assertEquals("你好, hello 123", AesUtil.decryptString(secret));
        assertEquals("", AesUtil.encryptString(""));
    }
}
