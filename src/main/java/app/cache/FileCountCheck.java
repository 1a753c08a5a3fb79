package app.cache;

import java.io.File;

/**
 * Passes once the directory at path holds at least minCount entries.
 */
public final class FileCountCheck extends ChainedCondition {
    public String path;
    public int minCount;

    public FileCountCheck(String path, ChainedCondition next) {
        super(next);
        this.minCount = 30;
        this.path = path;
    }

    /**
     * Counts the number of entries in the given directory.
     * Returns 0 if the directory doesn't exist, or on any error.
     *
     * @param dirPath the directory path
     * @return the entry count
     */
    public static int countFiles(String dirPath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) return 0;
            // A path that exists but is not a directory gives null here; the resulting exception
            // is reported and counted as 0.
            String[] files = dir.list();
            return files.length;
        } catch (Throwable t) {
            ErrorReporter.report(t, "fus", "gfn");
            return 0;
        }
    }

    @Override
    public final boolean isSatisfied() {
        return countFiles(this.path) >= this.minCount;
    }
}
