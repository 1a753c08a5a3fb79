package tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for one tracking id; each id has one session for the life of the process.
 */
public final class Session {
    public static final Map<String, Session> SESSIONS = new HashMap<>();

    public final Map<String, String> values = new HashMap<>();

    public static synchronized Session get(String tid) {
        Session session = SESSIONS.get(tid);
        if (session == null) {
            session = new Session();
            SESSIONS.put(tid, session);
        }
        return session;
    }

    public synchronized void add(String key, String value) {
        values.put(key, value);
    }
}
