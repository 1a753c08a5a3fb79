package app.db.orm;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Where the map's bundled images are read from: the app's assets.
 */
public final class AssetProvider {

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }
}
