package app.db.orm;

/**
 * A unit of work for a {@link TaskExecutor}: runs its body, then tells the executor it finished
 * (or, when cancelled, that it was removed) so the executor can drop it.
 */
public abstract class Task implements Runnable {

    public TaskCallback callback;

    public interface TaskCallback {
        void onTaskCompleted(Task finished);

        void onTaskRemoved(Task removed);
    }

    public abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } finally {
            if (callback != null) {
                callback.onTaskCompleted(this);
            }
        }
    }

    public final void cancelTask() {
        if (callback != null) {
            callback.onTaskRemoved(this);
        }
    }
}
