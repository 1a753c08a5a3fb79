/*
 * A LimitRule whose own check passes once the directory at dirPath holds at least threshold
 * entries, which is 30 by default.
 */
package app.db.orm;

import java.io.File;

public final class DirFullCheck extends LimitRule {
    public String dirPath;
    public int threshold = 30;

    public DirFullCheck(String dirPath, LimitRule childRule) {
        super(childRule);
        this.dirPath = dirPath;
    }

    public static int countFiles(String dirPath) {
        try {
            File f = new File(dirPath);
            // A missing path gives 0; for a non-directory, list() returns null, and the resulting
            // exception is logged and also gives 0.
            return f.exists() ? f.list().length : 0;
        } catch (Throwable e) {
            ErrorLogger.logError(e, "fus", "gfn");
        }
        return 0;
    }

    @Override
    public final boolean checkSelf() {
        return countFiles(dirPath) >= threshold;
    }
}
