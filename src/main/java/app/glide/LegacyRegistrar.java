/*
 * Deprecated contract for registering components, which receives a Context, the Glide instance and
 * its Registry.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

import com.bumptech.glide.Glide;

@Deprecated
public interface LegacyRegistrar {
    void registerWithRegistry(@NonNull Context context, @NonNull Glide imageLoader, @NonNull Registry registry);
}
