package app.http;

/**
 * Adds no members; it only names okhttp3.CookieJar within this package.
 */
public interface ApiCallback extends okhttp3.CookieJar {
}
