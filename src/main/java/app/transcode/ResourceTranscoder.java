package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

/**
 * A class for converting one resource type to another, not necessarily of the same type.
 *
 * @param <Z> The type of resource to convert from.
 * @param <R> The type of resource to convert to.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Converts the given resource into a resource of a new type and returns the new resource. In the
   * case where no transformations are necessary, simply return the resource we were provided.
   *
   * @param toTranscode The resource to convert.
   * @param options options of Glide configuration.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
