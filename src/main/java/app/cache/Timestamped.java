/*
 * Exposes a record's timestamp and version for readers.
 */
package app.cache;

public interface Timestamped {
    long getTimestamp();

    int getVersion();
}
