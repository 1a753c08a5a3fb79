/*
 * Checks Glide transcoders. A bitmap is compressed to bytes and decodes back at its size. A
 * drawable-to-bytes transcoder takes bitmap drawables and returns null for others. A registry
 * returns a registered transcoder for a requested supertype target and the identity transcoder for
 * a trivial one, and throws when no route exists. The bitmap-to-drawable transcoder wraps the very
 * same bitmap.
 */
package app.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {

    /**
     * Width and height differ, 4 by 3, so a swapped size would be caught.
     */
    private static Bitmap redBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void bitmapTranscodesToCompressedBytes() {
        // PNG at quality 100.
        BitmapBytesTranscoder transcoder = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100);
        Resource<byte[]> bytes = transcoder.transcode(
                BitmapResource.obtain(redBitmap(), new BitmapPoolAdapter()), new Options());
        // Decoding the bytes back shows they form a valid image of the same size.
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes.get(), 0, bytes.get().length);
        assertEquals(4, decoded.getWidth());
        assertEquals(3, decoded.getHeight());
    }

    @Test
    public void drawableBytesRouteBitmapDrawablesAndRefuseOthers() {
        // BitmapPoolAdapter does no pooling, so no bitmap is reused between calls.
        DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(new BitmapPoolAdapter(),
                new BitmapBytesTranscoder(), new GifDrawableBytesTranscoder());
        Drawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), redBitmap());
        // A BitmapDrawable is turned into non-empty bytes.
        Resource<byte[]> bytes = transcoder.transcode(new SimpleResource<>(drawable), new Options());
        assertTrue(bytes.get().length > 0);
        // A ColorDrawable has no bitmap, and the transcoder returns null for it.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable(Color.RED)), new Options()));
    }

    @Test
    public void registryFindsTheRegisteredTranscoderOrIdentity() {
        TranscoderRegistry registry = new TranscoderRegistry();
        BitmapDrawableTranscoder toDrawable = new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources());
        registry.register(Bitmap.class, BitmapDrawable.class, toDrawable);
        // The transcoder is registered for BitmapDrawable but found for Drawable, so a registered
        // target that is a subclass of the requested one matches.
        assertSame(toDrawable, registry.getTranscoder(Bitmap.class, Drawable.class));
        // Asking for Object gives the identity transcoder, because a Bitmap already is an Object.
        assertSame(IdentityTranscoder.getInstance(), registry.getTranscoder(Bitmap.class, Object.class));
        assertEquals(1, registry.getTargetClasses(Bitmap.class, Drawable.class).size());
        // No target class is registered for byte[].
        assertEquals(0, registry.getTargetClasses(Bitmap.class, byte[].class).size());
        try {
            // With no route to byte[], getTranscoder throws IllegalArgumentException.
            registry.getTranscoder(Bitmap.class, byte[].class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Bitmap bitmap = redBitmap();
        Resource<BitmapDrawable> drawable = toDrawable.transcode(
                BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());
        // The drawable holds the same bitmap instance, not a copy.
        assertSame(bitmap, drawable.get().getBitmap());
    }
}
