/*
 * Keeps two tile overlays on an AMap delegate in step with map settings: one shown when the map
 * language is "en", one shown when world grid loading is enabled in MapsInitializer. Both overlays
 * are created together on first need. Each update method then compares the current setting with
 * its stored flag and calls setVisible only when the setting changed.
 */
package app.db.orm;

import android.os.RemoteException;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.mapcore.util.cs;
import com.amap.api.maps.model.TileOverlayOptions;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

public final class TileOverlayManager {
    public final IAMapDelegate delegate;
    public TileOverlay languageOverlay;
    public TileOverlay worldGridOverlay;
    public boolean languageVisible = false;
    public boolean worldGridVisible = false;
    public static boolean isWorldGridEnabled(){
        return MapsInitializer.isLoadWorldGridMap();
    }
    public TileOverlayManager(IAMapDelegate delegate) {
        this.delegate = delegate;
    }

    public final void refresh() {
        updateLanguageOverlay();
        updateWorldGridOverlay();
    }

    public final void updateLanguageOverlay() {
        boolean visible = isEnglishMap();
        if (visible) {
            // The overlays are created before the flag changes, so the setVisible call below has
            // an overlay to act on.
            createOverlays();
        }

        if (languageVisible != visible) {
            languageVisible = visible;
            if (languageOverlay != null) {
                languageOverlay.setVisible(visible);
            }
        }
    }

    public final void createOverlays() {
        if (languageOverlay == null) {
            cs mapConfigTileProvider = new cs(delegate.getMapConfig());
            TileOverlayOptions options = new TileOverlayOptions().tileProvider(mapConfigTileProvider);
            options.memCacheSize(10 * 1024 * 1024);
            options.diskCacheSize(20 * 1024);
            // On the first call from updateLanguageOverlay, languageVisible is still false, so the
            // overlays start hidden and are then shown through setVisible.
            options.visible(languageVisible);
            try {
                // Both overlays come from the same options object and tile provider. If the first
                // add throws, languageOverlay stays null and a later call tries again.
                languageOverlay = delegate.addTileOverlay(options);
                worldGridOverlay = delegate.addTileOverlay(options);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public final void updateWorldGridOverlay() {
        boolean visible = isWorldGridEnabled();
        if (visible) {
            createOverlays();
        }

        if (worldGridVisible != visible) {
            worldGridVisible = visible;
            if (worldGridOverlay != null) {
                worldGridOverlay.setVisible(visible);
            }
        }
    }
    public final boolean isEnglishMap() {
        boolean isEn = false;
        // Without a delegate the map config cannot be read, so English is reported as off.
        if(delegate == null){
            return false;
        }
        String lan = delegate.getMapConfig().getMapLanguage();
        if (lan.equals("en")) {
            isEn = true;
        }
        return isEn;
    }

}
