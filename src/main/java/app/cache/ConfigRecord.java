/*
 * Plain holder of public mutable fields with no behavior; nothing here sets values, so references
 * start null and numbers zero.
 */
package app.cache;

public final class ConfigRecord {
    public ChainedProcessor endpoint;
    public int flags;
    public int retryCount;
    public ChainedCondition header;
    public String label;
    public String title;
    public String url;
    public long timestamp;
    public ChainedTransform codec;
}
