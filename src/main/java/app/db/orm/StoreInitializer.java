/*
 * Exposes a static initialization hook whose body performs no work.
 */
package app.db.orm;

import android.content.Context;

public final class StoreInitializer {
    // Intentionally does nothing.
    public static void initialize(Context context) {
    }
}
