/*
 * Wraps android.util.Log in static methods that write a message only when no sink is set and the
 * level threshold allows it. The static initializer raises the threshold to 10, above Log.ERROR,
 * so nothing is written until setLogLevel lowers it.
 */
package device.info;

import android.util.Log;

public class WaLogger {

	/**
	 * The initial 6 is overwritten by the static block before any caller can read it.
	 */
	public static int level = 6;
	
	static {
		initLogLevel();
	}
	
	public static void initLogLevel() {
		// 高于所有系统日志级别，默认不输出日志
		level = 10;
	}

	public static LogSink sink;
	/**
	 * Prints the stack trace itself only when the log call reports that the system log did not
	 * already print it.
	 */
	public static LogHandler handler = new LogHandler() {

		@Override
		public void onLogged(boolean printed, Throwable e) {
			if (e != null && !printed) e.printStackTrace();
		}
	};
	
	public static void setLogLevel(int level) {
		WaLogger.level = level;
	}

	public static String tagFor(String tag) {
		if (tag == null) {
			return "WALogger";
		} else {
			return "WALogger-" + tag;
		}
	}

	public static void logDebug(String tag, Throwable t, String format, Object... args) {
		String fullTag = tagFor(tag);
		if (sink == null && level <= Log.DEBUG) {
			// Formats only when arguments are given, so a message with a literal percent sign and
			// no arguments is passed through unchanged instead of throwing.
			Log.d(fullTag, args.length > 0 ? String.format(format, args) : format, t);
			notifyHandler(true, t);
		}
	}

	public static void notifyHandler(boolean printed, Throwable t) {
		// The message-only variants pass a null throwable, so they never reach the handler.
		if (handler != null && t != null) {
			handler.onLogged(printed, t);
		}
	}

	public static void logDebugMessage(String tag, String format, Object... args) {
		logDebug(tag, null, format, args);
	}

	public static void logError(String tag, Throwable t, String format, Object... args) {
		String fullTag = tagFor(tag);
		if (sink == null && level <= Log.ERROR) {
			Log.e(fullTag, args.length > 0 ? String.format(format, args) : format, t);
			notifyHandler(true, t);
		}
	}

	public static void logErrorMessage(String tag, String format, Object... args) {
		logError(tag, null, format, args);
	}

	public static void logWarn(String tag, Throwable t, String format, Object... args) {
		String fullTag = tagFor(tag);
		if (sink == null && level <= Log.WARN) {
			Log.w(fullTag, args.length > 0 ? String.format(format, args) : format, t);
			notifyHandler(true, t);
		}
	}

	public static void logWarnMessage(String tag, String format, Object... args) {
		logWarn(tag, null, format, args);
	}
	
	public abstract static class LogSink {
		
	}

	
	public interface LogHandler {
		
		/** 
		 * 记录带异常的log时触发此回调
		 * @param printed 该条日志是否已通过系统api输出
		 * @param e  随log输出的异常
		 */
		public void onLogged(boolean printed, Throwable e);
	}

}
