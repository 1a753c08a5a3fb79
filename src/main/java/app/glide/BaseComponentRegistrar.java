/*
 * Abstract base that gives LegacyRegistrar an empty registerWithRegistry, so subclasses override
 * it only when they add Registry components.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

import com.bumptech.glide.Glide;

public abstract class BaseComponentRegistrar implements LegacyRegistrar {
    @Override
    public void registerWithRegistry(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
