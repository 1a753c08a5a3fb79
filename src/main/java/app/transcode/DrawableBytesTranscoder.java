/*
 * Converts Drawable resources to bytes by checking the drawable's runtime type. A BitmapDrawable
 * has its bitmap wrapped in a pool-backed BitmapResource and passed to the bitmap transcoder. A
 * GifDrawable goes to the GIF transcoder, and any other drawable yields null.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte arrays using a {@link
 * ResourceTranscoder} that can handle {@link Bitmap}s and one that can handle {@link
 * GifDrawable}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  /**
   * Given to the BitmapResource wrapper, so recycling that wrapper hands the bitmap to this pool.
   */
  public final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is wrapped in a new resource because the bitmap transcoder accepts only
      // Resource<Bitmap>, not the Drawable resource.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The instanceof check above guarantees the cast resource really holds a GifDrawable.
      return gifTranscoder.transcode(castResource(toTranscode), options);
    } else {
      // We can only handle BitmapDrawable and GifDrawable resources.
      return null;
    }
  }

  /**
   * Casts through Resource<?> because Java rejects a direct cast between the two generic types; no
   * runtime check is made, so callers must confirm the type first.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static Resource<GifDrawable> castResource(@NonNull Resource<Drawable> resource) {
    return (Resource<GifDrawable>) (Resource<?>) resource;
  }
}
