// Part of the backend stand-in (see BackendStandIn): one request's form fields and the account its token names.
package backend;

import java.util.Map;

final class Req {
    final String path;
    final Map<String, String> form;
    /** The account the Authorization token names, or null. */
    final Store.Account me;

    Req(String path, Map<String, String> form, Store.Account me) {
        this.path = path;
        this.form = form;
        this.me = me;
    }

    boolean has(String key) {
        String v = form.get(key);
        return v != null && !v.isEmpty();
    }

    String str(String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    long num(String key, long def) {
        try {
            return has(key) ? (long) Double.parseDouble(str(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int i(String key) {
        return (int) num(key, 0);
    }

    float flt(String key) {
        try {
            return has(key) ? Float.parseFloat(str(key)) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    int page() {
        return Math.max(1, (int) num("page", 1));
    }

    /** An answer with a non-zero ret and a message. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }
}
