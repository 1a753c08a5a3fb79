/*
 * Keeps one process-wide holder of the application context and a fixed storage key, writes values
 * under that key through SettingsStore, and can start AppStateUtil when it has no current state.
 */
package app.db.orm;

import android.content.Context;

public class ConfigStore {
    public final Context context;
    public final String storageKey; // 存储时使用的 Key
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * context passed on any later call is ignored.
     */
    public static volatile ConfigStore instance;

    public ConfigStore(Context context) {
        this.context = context.getApplicationContext();
        this.storageKey = ConfigKeys.resolve(StringCodec.decode("RYW1hcF9kZXZpY2VfYWRpdQ"));
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public final void save(String value) {
        // The key is set before the value so the value is stored under this store's key.
        SettingsStore.getInstance(context).setKey(storageKey);
        SettingsStore.getInstance(context).setValue(value);
    }

    public final synchronized void initOnce() {
        try {
            // 尚未初始化时进行初始化
            if (AppStateUtil.current() == null) {
                AppStateUtil.init(ContextProvider.getContext());
            }
        } catch (Throwable e) {
        }
    }
}
