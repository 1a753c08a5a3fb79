/*
 * Persists one identifier value into up to three places, chosen by a bit mask: system settings,
 * FileStore, and a SharedPreferences file named by prefsFileName. Each place stores it under
 * settingsKey, so setSettingsKey must be called before any write. A single lazily created instance
 * comes from getInstance. updateValue requests all three targets, and writeTargets moves the work
 * to a new thread when it is called on the main thread. WeakHandler forwards messages that carry a
 * string value and a flag mask to writeTargets.
 */
package app.device.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class IdentityStore {

    /**
     * Name of the SharedPreferences file used for the 256 target, taken from CodecUtil.decode of a
     * fixed string when the class loads.
     */
    public static final String prefsFileName = CodecUtil.decode("SU2hhcmVkUHJlZmVyZW5jZUFkaXU");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile IdentityStore instance;
    /**
     * Entry name used by every target; it stays null until setSettingsKey is called.
     */
    public String settingsKey;
    public final Context appContext;
    /**
     * When non-null, updateValue clears it and adds the new value, so after that call it holds
     * just the latest value.
     */
    public List<String> history;

    /**
     * Keeps the application context so the long-lived singleton does not hold an activity. A
     * Handler built without a looper throws on a thread that has none, so the main looper is used
     * in that case.
     */
    public IdentityStore(Context context) {
        this.appContext = context.getApplicationContext();
        if (Looper.myLooper() != null) {
            new WeakHandler(this);
        } else {
            new WeakHandler(Looper.getMainLooper(), this);
        }
    }

    public final void updateValue(String value) {
        // Write to system settings (1), file store (16) and shared preferences (256).
        int write = 1 | 16 | 256;
        if (history != null) {
            history.clear();
            history.add(value);
        }
        writeTargets(value, write);
    }

    public final void setSettingsKey(String key) {
        settingsKey = key;
    }

    /**
     * Synchronized on the instance, but on the main thread it only starts a worker thread and
     * returns, so the lock does not cover the worker's writes. Nothing is written when
     * ValueSanitizer.sanitize returns an empty value. Flags are tested bit by bit; for example, 17
     * writes system settings and the file store but not preferences.
     */
    public final synchronized void writeTargets(final String value, final int flags) {
        // Settings and file writes touch disk and a content resolver, so on the main thread the
        // same steps run on a new thread, which reads the outer fields through the static
        // accessors.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread() {
                public final void run() {
                    String sanitize = ValueSanitizer.sanitize(value);
                    if (!TextUtils.isEmpty(sanitize)) {
                        // Writing Settings.System can throw, for example without permission to
                        // modify system settings. The exception is swallowed so the file and
                        // preference targets still run.
                        if ((flags & 1) > 0) {
                            try {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    Settings.System.putString(IdentityStore.getContext(IdentityStore.this).getContentResolver(), getSettingsKey(IdentityStore.this), sanitize);
                                } else {
                                    Settings.System.putString(IdentityStore.getContext(IdentityStore.this).getContentResolver(), getSettingsKey(IdentityStore.this), sanitize);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if ((flags & 16) > 0) {
                            FileStore.writeValue(IdentityStore.getContext(IdentityStore.this), getSettingsKey(IdentityStore.this), sanitize);
                        }
                        if ((flags & 256) > 0) {
                            SharedPreferences.Editor edit = IdentityStore.getContext(IdentityStore.this).getSharedPreferences(IdentityStore.prefsFileName, 0).edit();
                            edit.putString(getSettingsKey(IdentityStore.this), sanitize);
                            // apply queues the disk write asynchronously; commit is used below API
                            // 9, where apply does not exist.
                            if (Build.VERSION.SDK_INT >= 9) {
                                edit.apply();
                            } else {
                                edit.commit();
                            }
                        }
                    }
                }
            }.start();
            return;
        }

        // Off the main thread the same three writes run directly on the calling thread, under the
        // instance lock.
        final String sanitize = ValueSanitizer.sanitize(value);
        if (!TextUtils.isEmpty(sanitize)) {
            if ((flags & 1) > 0) {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        Settings.System.putString(this.appContext.getContentResolver(), settingsKey, sanitize);
                    } else {
                        Settings.System.putString(this.appContext.getContentResolver(), settingsKey, sanitize);
                    }
                } catch (Exception ignored) {
                }
            }
            if ((flags & 16) > 0) {
                FileStore.writeValue(this.appContext, settingsKey, sanitize);
            }
            if ((flags & 256) > 0) {
                SharedPreferences.Editor edit = this.appContext.getSharedPreferences(prefsFileName, 0).edit();
                edit.putString(settingsKey, sanitize);
                if (Build.VERSION.SDK_INT >= 9) {
                    edit.apply();
                } else {
                    edit.commit();
                }
            }
        }
    }


    /**
     * Handler that holds its IdentityStore weakly, so a pending message does not keep the store
     * alive. A message's obj is the value and what is the flag mask.
     */
    public static final class WeakHandler extends Handler {
        public final WeakReference<IdentityStore> ownerRef;

        public WeakHandler(IdentityStore owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        public WeakHandler(Looper looper, IdentityStore owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            // If the store has already been garbage collected, the message is dropped.
            IdentityStore owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }
            // Messages without a value object are ignored.
            if (!(msg == null || msg.obj == null)) {
                IdentityStore.dispatchWrite(owner, (String) msg.obj, msg.what);
            }
        }
    }

    /**
     * Double-checked lazy singleton: only the first caller's context is used, and later contexts
     * are ignored.
     */
    public static IdentityStore getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentityStore.class) {
                if (instance == null) {
                    instance = new IdentityStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static accessors that the worker thread in writeTargets uses to read the outer instance's
     * fields.
     */
    public static Context getContext(IdentityStore prefWriter) {
        return prefWriter.appContext;
    }

    public static String getSettingsKey(IdentityStore prefWriter) {
        return prefWriter.settingsKey;
    }

    public static void dispatchWrite(IdentityStore store, String value, int flags) {
        store.writeTargets(value, flags);
    }
}
