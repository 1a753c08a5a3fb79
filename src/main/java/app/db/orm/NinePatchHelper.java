/*
 * Loads an asset image and, when its one-pixel black border marks it as a nine-patch, turns it
 * into a bitmap that carries a nine-patch chunk. buildNinePatchChunk scans the top row and left
 * column for stretch divisions and then calls fillPatchInfo, which reads padding from the bottom
 * row and right column. decodeNinePatch crops the border away and attaches the chunk by
 * reflection. loadDrawable wraps the result in a NinePatchDrawable, or in a BitmapDrawable when
 * there is no chunk. Chunk integers are little-endian, with counts in bytes 1-3 and padding at
 * bytes 12-27.
 */
package app.db.orm;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.amap.api.mapcore.util.df;
import com.amap.api.mapcore.util.dl;

public final class NinePatchHelper {

    /**
     * Reads a little-endian int. Example: the bytes 0x02, 0x01, 0x00, 0x00 give 0x0102 = 258.
     */
    public static int getInt(byte[] chunk, int offsets) {
        return ((chunk[offsets + 0] & 0x000000ff) |

                ((chunk[offsets + 1] & 0xff) << 8) |

                ((chunk[offsets + 2] & 0xff) << 16) |

                ((chunk[offsets + 3] << 24) & 0xff000000));
    }

    public static void putInt(byte[] chunk, int offsets, int val) {
        chunk[offsets + 0] = (byte) (val >> 0);
        chunk[offsets + 1] = (byte) (val >> 8);
        chunk[offsets + 2] = (byte) (val >> 16);
        chunk[offsets + 3] = (byte) (val >> 24);
    }

    /**
     * Reads back the four padding ints that fillPatchInfo wrote into the chunk.
     */
    public static void readPadding(byte[] chunk, Rect outRect) {
        // padding left 12
        outRect.left = getInt(chunk, 12);
        // padding right 16
        outRect.right = getInt(chunk, 16);
        // padding top 20
        outRect.top = getInt(chunk, 20);
        // padding bottom 24
        outRect.bottom = getInt(chunk, 24);
    }

    public static Drawable loadDrawable(Context context, String fileName) throws Exception {
            Resources resoure = context.getResources();
            Rect outRect = new Rect();
            Bitmap bitmap = loadBitmap(context, fileName);
            // The bitmap has no chunk when decodeNinePatch found no valid nine-patch markers and
            // returned the image unchanged.
            if (bitmap.getNinePatchChunk() == null) {
                return new BitmapDrawable(resoure, bitmap);
            } else {
                readPadding(bitmap.getNinePatchChunk(), outRect);
                NinePatchDrawable ninePatch = new NinePatchDrawable(resoure, bitmap, bitmap.getNinePatchChunk(), outRect, null);
                return ninePatch;
            }
    }

    public static Bitmap decodeNinePatch(InputStream is) throws Exception {
        // The decoded image must be at least 3 pixels in each direction, because the border scans
        // read width - 2 and height - 2 pixels and index the first of them.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        byte[] ninePatchChunk = buildNinePatchChunk(bitmap);

        // If the built chunk fails validation, the original image is returned with its border
        // still in place.
        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            // Cropping one pixel from each side removes the marker border, so the chunk's pixel
            // positions refer to the cropped image.
            Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
            dl.a(bitmap);

            // From API 28 the chunk is set through the setNinePatchChunk method, and on earlier
            // levels through the mNinePatchChunk field; reflection failures propagate to the
            // caller.
            if (Build.VERSION.SDK_INT >= 28) {
                Method m = cutBitmap.getClass().getDeclaredMethod("setNinePatchChunk", byte[].class);
                m.setAccessible(true);
                m.invoke(cutBitmap, ninePatchChunk);
            } else {
                Field mNinePatchChunk = cutBitmap.getClass().getDeclaredField("mNinePatchChunk");
                mNinePatchChunk.setAccessible(true);
                mNinePatchChunk.set(cutBitmap, ninePatchChunk);
            }

            return cutBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Padding comes from the black run in the bottom row (left and right) and in the right column
     * (top and bottom). With no black pixel the offsets keep their zero bytes from the header.
     */
    public static void fillPatchInfo(Bitmap bitmap, byte[] chunk) {
        int[] pixels = new int[bitmap.getWidth() - 2];
        bitmap.getPixels(pixels, 0, bitmap.getWidth() - 2, 1, bitmap.getHeight() - 1,
                bitmap.getWidth() - 2, 1);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 12, i);
                break;
            }
        }

        for (int i = pixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == pixels[i]) {
                // Worked example: with 10 pixels and the last black one at index 7, right padding
                // is 10 - 7 - 1 = 2.
                putInt(chunk, 16, pixels.length - i - 1);
                break;
            }
        }

        pixels = new int[bitmap.getHeight() - 2];
        // A stride of 1 with a one-pixel-wide region reads the right column into consecutive array
        // entries.
        bitmap.getPixels(pixels, 0, 1, bitmap.getWidth() - 1, 1,
                1, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 20, i);
                break;
            }
        }

        for (int i = pixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 24, pixels.length - i - 1);
                break;
            }
        }
    }

    /**
     * Little-endian write that matches getInt.
     */
    public static void writeInt(OutputStream os, int val) throws IOException {
        os.write((val >> 0) & 0xff);
        os.write((val >> 8) & 0xff);
        os.write((val >> 16) & 0xff);
        os.write((val >> 24) & 0xff);
    }

    /**
     * Layout: a 32-byte header, then the x division ints, then the y division ints, then one color
     * int per region.
     */
    public static byte[] buildNinePatchChunk(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        ByteArrayOutputStream newNinePath = new ByteArrayOutputStream();

        // 32-byte chunk header, filled in below
        for (int i = 0; i < 32; i++) {
            newNinePath.write(0);
        }

        int xDivs = 0;
        int yDivs = 0;
        int[] pixels = new int[bitmap.getWidth() - 2];
        bitmap.getPixels(pixels, 0, width, 1, 0, width - 2, 1);
        // A division is written at each change of pixel value, starting from 0, so any non-black,
        // non-zero pixel also starts one. Example: 8 pixels that are transparent except black at
        // indexes 2-4 write 2 and 5, giving 2 divisions and 3 regions. An all-black row writes 0
        // and 8, giving 2 - 2 + 1 = 1 region.
        boolean beginWithBlack = pixels[0] == Color.BLACK;
        int lastColor = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (lastColor != pixels[i]) {
                xDivs++;
                writeInt(newNinePath, i);
                lastColor = pixels[i];
            }
        }
        boolean endWithBlack = pixels[pixels.length - 1] == Color.BLACK;
        if (endWithBlack) {
            xDivs++;
            writeInt(newNinePath, pixels.length);
        }
        int xRegions = xDivs + 1;

        if (beginWithBlack) {
            xRegions--;
        }
        if (endWithBlack) {
            xRegions--;
        }

        pixels = new int[bitmap.getHeight() - 2];
        // Reads the left column (x = 0) the same way as the top row.
        bitmap.getPixels(pixels, 0, 1, 0, 1, 1, pixels.length);
        beginWithBlack = pixels[0] == Color.BLACK;
        lastColor = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (lastColor != pixels[i]) {
                yDivs++;
                writeInt(newNinePath, i);
                lastColor = pixels[i];
            }
        }
        endWithBlack = pixels[pixels.length - 1] == Color.BLACK;
        if (endWithBlack) {
            yDivs++;
            writeInt(newNinePath, pixels.length);
        }
        int yRegions = yDivs + 1;
        if (beginWithBlack) {
            yRegions--;
        }
        if (endWithBlack) {
            yRegions--;
        }

        // Every region gets the same color value, 1.
        int colorIndex = 1;
        int colorNum = xRegions * yRegions;
        for (int i = 0; i < colorNum; i++) {
            writeInt(newNinePath, colorIndex);
        }

        byte[] chunk = newNinePath.toByteArray();
        // Byte 0 is set to 1; the three counts are cast to a single byte each, so only their low 8
        // bits are kept.
        chunk[0] = 0x1;
        chunk[1] = (byte) xDivs;
        chunk[2] = (byte) yDivs;
        chunk[3] = (byte) colorNum;
        // padding values at offsets 12 to 24

        fillPatchInfo(bitmap, chunk);
        return chunk;
    }

    /**
     * The asset manager comes from df.a; the stream is closed in finally whether decoding succeeds
     * or throws.
     */
    public static Bitmap loadBitmap(Context context, String fileName) throws Exception {
        AssetManager asset = df.a(context);
        InputStream is = asset.open(fileName);
        try {
            Bitmap bitmap = decodeNinePatch(is);
            return bitmap;
        } finally {
            is.close();
        }
    }
}
