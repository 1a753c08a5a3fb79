/*
 * Wraps an OkHttp Cookie so that equality and hashing depend only on its name, domain, path and
 * the secure and host-only flags, ignoring value and expiry. Two cookies that differ only in value
 * therefore form equal keys, and a set or map of keys holds one entry per cookie identity. wrapAll
 * wraps a collection in iteration order.
 */
package app.http;

import okhttp3.Cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfigKey {
    public Cookie cookie;

    public ConfigKey(Cookie cookie) {
        this.cookie = cookie;
    }

    public static List<ConfigKey> wrapAll(Collection<Cookie> cookies) {
        List<ConfigKey> keys = new ArrayList<>(cookies.size());
        for (Cookie item : cookies)
            keys.add(new ConfigKey(item));
        return keys;
    }

    public Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConfigKey))
            return false;

        ConfigKey key = (ConfigKey) obj;

        return key.cookie.name().equals(cookie.name())
                && key.cookie.domain().equals(cookie.domain())
                && key.cookie.path().equals(cookie.path())
                && key.cookie.secure() == cookie.secure()
                && key.cookie.hostOnly() == cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + cookie.name().hashCode();
        result = 31 * result + cookie.domain().hashCode();
        result = 31 * result + cookie.path().hashCode();
        // Each flag maps true to 0 and false to 1; hashCode uses the same five fields as equals,
        // so equal keys hash alike.
        result = 31 * result + (cookie.secure() ? 0 : 1);
        result = 31 * result + (cookie.hostOnly() ? 0 : 1);
        return result;
    }
}
