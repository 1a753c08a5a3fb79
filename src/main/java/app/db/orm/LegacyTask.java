/*
 * A deprecated BaseTask subclass whose two constructors only pass their arguments on to BaseTask.
 */
package app.db.orm;

@Deprecated
public final class LegacyTask extends BaseTask {
    public LegacyTask(TaskOptions options) {
        super(options);
    }

    public LegacyTask(TaskOptions options, long startedTime, long execInterval, boolean reuseble) {
        super(options, startedTime, execInterval, reuseble);
    }
}
