/*
 * Holds a module's name, version, hash and file path plus a priority, as public fields that anyone
 * can change and getters that only read them.
 */
package app.db.orm;

public final class ModuleInfo {
    public String name;
    public String version;
    public String hash;
    public int priority;
    public String path;

    public ModuleInfo(String name, String version, String hash, String path) {
        this.name = name;
        this.version = version;
        this.hash = hash;
        // Priority is not a constructor argument; each new instance starts at 1 and changes only
        // by direct field assignment.
        this.priority = 1;
        this.path = path;
    }

    public final String getName() {
        return this.name;
    }

    public final String getHash() {
        return this.hash;
    }

    public final String getVersion() {
        return this.version;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getPath() {
        return this.path;
    }
}
