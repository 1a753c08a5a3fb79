/*
 * Stores two boolean switches per SDK key as text in PrefsStore, under "sckey" and "scisf", and
 * hands out one shared CacheSwitch per key from a static map keyed by the key's getSha1 value.
 */
package app.db.orm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CacheSwitch {
    public SdkInfo key;

    public CacheSwitch(SdkInfo key) {
        this.key = key;
    }

    public final boolean isSckeyEnabled(Context context) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, and gives false for
        // null or any other text.
        String key = PrefsStore.read(context, this.key, "sckey");
        try {
            return Boolean.parseBoolean(key);
        } catch (Throwable e) {
        }
        return false;
    }

    public final boolean isScisfEnabled(Context context) {
        String key = PrefsStore.read(context, this.key, "scisf");
        try {
            return Boolean.parseBoolean(key);
        } catch (Throwable e) {
        }
        return true;
    }

    public final void setSwitches(Context context, boolean v, boolean keepData) {
        PrefsStore.write(context, key, "sckey", String.valueOf(v));
        // The second switch is written only when enabling, so disabling leaves its last stored
        // value in place.
        if (v) PrefsStore.write(context, key, "scisf", String.valueOf(keepData));
    }

    public static CacheSwitch getInstance(SdkInfo key) {
        if (InstanceRegistry.instances.get(key.getSha1()) == null)
            InstanceRegistry.instances.put(key.getSha1(), new CacheSwitch(key));
        return InstanceRegistry.instances.get(key.getSha1());
    }

    public static final class InstanceRegistry {
        public static Map<String, CacheSwitch> instances = new HashMap<String, CacheSwitch>();
    }
}
