package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import imageloader.ImageLoaderOptions;

@Deprecated
public interface RegistryInitializer {

    /**
     * Receives ImageLoaderOptions rather than a Glide Registry, despite the parameter name.
     */
    void registerComponents(@NonNull Context context, @NonNull ImageLoaderOptions registry);
}
