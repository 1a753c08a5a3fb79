/*
 * Checks that QrCodeUtils draws a 300 by 300 QR code that ZXing's reader decodes back to the same
 * URL, and that empty content gives no bitmap.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    @Test
    public void qrCodeDecodesBackToItsContent() throws Exception {
        String url = "https://example.org/invite?code=AB12";
        Bitmap bitmap = QrCodeUtils.createQrCode(url, 300, 300, null, null);
        assertEquals(300, bitmap.getWidth());
        int[] pixels = new int[300 * 300];
        // ARGB pixels are read into the int array that RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // HybridBinarizer turns luminance into the black-and-white matrix the QR reader scans.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void emptyContentGivesNoCode() {
        // Empty content returns null instead of a bitmap.
        assertNull(QrCodeUtils.createQrCode("", 300, 300, null, null));
    }
}
