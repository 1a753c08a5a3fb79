package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that does nothing and simply returns the given {@link
 * Resource}.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One stateless instance serves every type parameter. Erasure makes the cast in getInstance cost
   * nothing.
   */
  @SuppressWarnings("rawtypes")
  public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder();

  /** Returns a transcoder that simply returns a given Resource in its transcode. */
  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getInstance() {
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    // Returns the very same resource, so recycling stays with the caller.
    return toTranscode;
  }
}
