package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface RegistryInitializer {

    /**
     * Receives the GlideBuilder rather than a Glide Registry, despite the parameter name.
     */
    void registerComponents(@NonNull Context context, @NonNull GlideBuilder registry);
}
