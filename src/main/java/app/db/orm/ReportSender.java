/*
 * Forwards reports to the shared Reporter of the app context as plain or error events, and flushes
 * it on request.
 */
package app.db.orm;

/**
 * 上报实现
 */
public final class ReportSender implements ReportListener {

    @Override
    public final void report(int level, String tag, String message) {
        // Only level 0 gives a plain event; any other level, negative included, is sent as an
        // error event.
        if (level == 0)
            Reporter.getInstance(MapUtil.getAppContext()).send(EventFactory.createEvent(tag, message));
        else
            Reporter.getInstance(MapUtil.getAppContext()).send(
                    EventFactory.createErrorEvent(tag, message));
    }

    @Override
    public final void flush() {
        try {
            Reporter.getInstance(MapUtil.getAppContext()).flush();
        } catch (Throwable e) {
        }
    }

}
