/*
 * Abstract base combining the empty legacy Registry hook with an empty GlideBuilder hook;
 * isEnabled reports true unless a subclass overrides it.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideModuleBase extends BaseComponentRegistrar implements RegistryInitializer{



    @Override
    public void registerComponents(@NonNull Context context, @NonNull GlideBuilder registry) {

    }

    public boolean isEnabled() {
        return true;
    }
}
