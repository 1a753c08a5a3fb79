package app.http;

/**
 * Adds no members; it only names network.HttpCallback within this package.
 */
public interface ApiCallback extends network.HttpCallback {
}
