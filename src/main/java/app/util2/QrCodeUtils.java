/*
 * Renders text as a black-on-white QR code bitmap, can stamp a second bitmap in its centre, and
 * can save the result to disk and read it back. createQrCode passes its bitmap to overlayBitmap,
 * which scales the foreground to a fifth of the background's width around the centre.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    public static Bitmap overlayBitmap(Bitmap bgBitmap, Bitmap avatarBg) {
        if (bgBitmap == null) {
            return null;
        }
        if (avatarBg == null) {
            return bgBitmap;
        }
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        int fgWidth = avatarBg.getWidth();
        int fgHeight = avatarBg.getHeight();
        // A zero-sized background gives null. A zero-sized foreground returns the background
        // itself, not a copy.
        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }
        if (fgWidth == 0 || fgHeight == 0) {
            return bgBitmap;
        }

        // Take a background 500 wide and a foreground 200 wide: factor is 100 and scale is 0.5.
        // The foreground is drawn from x 150 and shrunk about x 250, so it spans 200 to 300.
        float factor = 1F * bgWidth / 5F;
        float scaleX = factor / fgWidth;

        Bitmap newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);

            canvas.drawBitmap(bgBitmap, 0, 0, null);

            canvas.scale(scaleX, scaleX, bgWidth / 2, bgHeight / 2);
            canvas.drawBitmap(avatarBg, (bgWidth - fgWidth) / 2, (bgHeight - fgHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            newBitmap = null;
            e.getStackTrace();
        }

        return newBitmap;
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap bitmap, String destPath) {
        try {
            if (null == content || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // Level H keeps the code readable with part of it covered, which leaves room for the
            // centre overlay. A margin of 0 removes the white border.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 二维码边框
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmapResult = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmapResult.setPixels(pixels, 0, width, 0, 0, width, height);

            if (bitmap != null) {
                bitmapResult = overlayBitmap(bitmapResult, bitmap);
            }

            // Without destPath the bitmap is returned from memory. With destPath, the folder is
            // created if needed, and the image is written as JPEG at quality 100 to code.png. The
            // method then returns that file decoded again.
            if (null == destPath) {
                return bitmapResult;
            } else {
                File destFile = new File(destPath);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }

                String filePath = destFile.getAbsolutePath() + "/code.png";
                boolean saved = false;
                if (bitmapResult != null) {
                    FileOutputStream out = new FileOutputStream(filePath);
                    try {
                        saved = bitmapResult.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                }
                if (saved) {
                    return BitmapFactory.decodeFile(filePath);
                } else {
                    return null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
