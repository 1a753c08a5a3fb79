package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a set of pairs, each determining a mapping from a class representing a decoded
 * resource, to a class representing an object that can be provided from that resource and a {@link
 * ResourceTranscoder}.
 */
public class TranscoderRegistry {
  /**
   * Kept in registration order. Lookups return the first match, so an earlier entry wins over a
   * later one covering the same class pair.
   */
  public final List<TranscoderEntry<?, ?>> entries = new ArrayList<>();

  /**
   * Returns the {@link ResourceTranscoder} previously registered using {@link #register(Class,
   * Class,
   * ResourceTranscoder)} for the given pair of classes.
   *
   * @param decodedClass Resource class.
   * @param transcodedClass Transcode class.
   * @param <Z> The type of the decoded resource.
   * @param <R> The type of the resource returned by the transcoder.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
    // If the decoded class is already the requested type, the shared identity transcoder is
    // returned and registered entries are never consulted.
    if (transcodedClass.isAssignableFrom(decodedClass)) {
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
    }
    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.matches(decodedClass, transcodedClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    // Thrown only when nothing matches. getTargetClasses returns an empty list for the same pair,
    // so callers can check it first.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + decodedClass + " to " + transcodedClass);
  }

  /**
   * Registers a new {@link ResourceTranscoder} that converts instances of the given decoded class
   * into the given transcode class.
   *
   * @param decodedClass The class of the resource that will be converted.
   * @param transcodedClass The class to convert the resource to using the given {@link
   * ResourceTranscoder}
   * @param transcoder The {@link ResourceTranscoder} to use to transform the decoded class.
   * @param <Z> The type of the decoded resource.
   * @param <R> The type of the resource returned by the transcoder.
   */
  public synchronized <Z, R> void register(
      @NonNull Class<Z> decodedClass,
      @NonNull Class<R> transcodedClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    entries.add(new TranscoderEntry<>(decodedClass, transcodedClass, transcoder));
  }

  /**
   * Returns the resource class once for every registered transcoder that can produce it from the
   * decoded class, or once alone if no transcoding is needed.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTargetClasses(
      @NonNull Class<Z> decodedClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    // Same identity short-cut as getTranscoder, so exactly one element is returned in this case.
    if (resourceClass.isAssignableFrom(decodedClass)) {
      result.add(resourceClass);
      return result;
    }
    // resourceClass is added once per matching entry. The size counts qualifying transcoders, and
    // an empty list means none qualify.
    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.matches(decodedClass, resourceClass)) {
        result.add(resourceClass);
      }
    }
    return result;
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> fromClass;
    public final Class<R> toClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public TranscoderEntry(
        @NonNull Class<Z> fromClass,
        @NonNull Class<R> toClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    public boolean matches(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      // Matches when the entry accepts the decoded class or one of its superclasses and produces
      // the requested class or a subclass of it. For example, an entry from Bitmap to
      // BitmapDrawable matches a request for Drawable.
      return fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(toClass);
    }
  }
}
