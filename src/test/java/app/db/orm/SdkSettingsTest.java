/*
 * Checks that SDK descriptors saved through SdkInfoStore load back equal with their package list
 * intact. It also checks that CacheSwitch keeps one instance and one set of flags per SDK, using
 * Robolectric's application context for storage.
 */
package app.db.orm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    /**
     * The version, tag and two packages are fixed, so two calls with the same name build equal
     * descriptors. The equality check after loading relies on this.
     */
    static SdkInfo sdk(String name) throws Exception {
        return new SdkInfo.Builder(name, "2.0", "sig").setPackages(new String[] {"a.b", "c.d"}).build();
    }

    @Test
    public void sdkListIsSavedAndLoadedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkInfoStore store = new SdkInfoStore("store");
        store.save(context, sdk("maps"));
        List<SdkInfo> loaded = store.load(context);
        assertEquals(1, loaded.size());
        assertEquals(sdk("maps"), loaded.get(0));
        assertArrayEquals(new String[] {"a.b", "c.d"}, loaded.get(0).getPackages());
    }

    @Test
    public void cacheSwitchKeepsItsFlagsPerSdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheSwitch maps = CacheSwitch.getInstance(sdk("maps"));
        // A separately built but equal descriptor gets the same instance, so lookup goes by value
        // rather than identity.
        assertSame(maps, CacheSwitch.getInstance(sdk("maps")));
        // The flag is off until setSwitches is called.
        assertFalse(maps.isSckeyEnabled(context));
        maps.setSwitches(context, true, true);
        assertTrue(maps.isSckeyEnabled(context));
        assertTrue(maps.isScisfEnabled(context));
        // A different SDK name gets its own flags, which are still off.
        assertFalse(CacheSwitch.getInstance(sdk("search")).isSckeyEnabled(context));
    }
}
