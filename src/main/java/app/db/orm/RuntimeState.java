/*
 * Holds process-wide static state: an enabled flag that starts true and a last-time value that
 * starts at -1.
 */
package app.db.orm;

import java.util.ArrayList;

public final class RuntimeState {
	static {
		new ArrayList<>();
		new ArrayList<>();
	}

	public static boolean enabled = true;
	public static long lastTime = -1L;

	public static boolean isEnabled() {
		return enabled;
	}

	public static long getLastTime() {
		return lastTime;
	}
}
