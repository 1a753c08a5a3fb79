/*
 * Runs Task objects on a ThreadPoolExecutor that subclasses assign, and tracks each submitted
 * task's Future in a concurrent map so a task already in the map is not submitted again. submit
 * attaches the shared callback, which drops the map entry when the task reports completion or
 * removal. destroy cancels every tracked Future and shuts the pool down, after which submit
 * ignores new tasks, and awaitShutdown can then wait for the pool to finish.
 */
package app.db.orm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public ConcurrentHashMap<Task, Future<?>> futures = new ConcurrentHashMap<Task, Future<?>>();
    public ThreadPoolExecutor executor;
    public Task.TaskCallback callback = new Task.TaskCallback() {
        @Override
        public final void onTaskCompleted(Task finished) {
            // remove completed thread
            removeFuture(finished, true);
        }

        @Override
        public final void onTaskRemoved(Task removed) {
            // remove only
            removeFuture(removed, false);
        }

    };

    public final void destroy() {
        try {
            // Cancel active tasks
            for (Map.Entry<Task, Future<?>> entry : futures.entrySet()) {
                Task next = entry.getKey();
                // Iteration over the map is weakly consistent and the callbacks may remove entries
                // meanwhile, so the Future is read again and may be null.
                Future<?> f = futures.get(next);
                if (f != null) {
                    try {
                        f.cancel(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            futures.clear();

        } catch (Throwable e) {
            ErrorLogger.logError(e, "TPool", "destroy");
            e.printStackTrace();
        }

        // Release ThreadPool
        if (executor !=null) {
            // shutdown refuses new submissions but does not wait for running work; awaitShutdown
            // does the waiting.
            executor.shutdown();
        }
    }

    public final synchronized void submit(Task task) {
        // The check and the later addFuture run under the same lock, so two submits of one task
        // cannot both get past this point.
        if (containsTask(task))
            return;

        if (executor == null || executor.isShutdown())
            return;

        // The callback is set before submitting, so a task that finishes at once can still report
        // back and be removed.
        task.callback = callback;

        Future<?> future = null;
        try {
            // A saturated or shut-down pool throws RejectedExecutionException; the task is then
            // logged and left untracked.
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            ErrorLogger.logError(e, "TPool", "addTask");
            return;
        }

        if (future == null)
            return;

        addFuture(task, future);
    }

    public final synchronized void addFuture(Task task, Future<?> f) {
        try {
            futures.put(task, f);
        } catch (Throwable e) {
            ErrorLogger.logError(e, "TPool", "addQueue");
            e.printStackTrace();
        }
    }

    public final synchronized void removeFuture(Task task, boolean force) {
        try {
            Future<?> f = futures.remove(task);
            if (force && f != null)
                f.cancel(true);
        } catch (Throwable e) {
            ErrorLogger.logError(e, "TPool", "removeQueue");
            e.printStackTrace();
        }
    }

    public final synchronized boolean containsTask(Task task) {
        boolean result = false;
        try {
            result = futures.containsKey(task);
        } catch (Throwable e) {
            ErrorLogger.logError(e, "TPool", "contain");
            e.printStackTrace();
        }
        return result;
    }

    public final void awaitShutdown(long timeout, TimeUnit unit) {
        try {
            // Returns without telling the caller whether the pool terminated, the wait timed out,
            // or the thread was interrupted.
            if (executor != null)
                executor.awaitTermination(timeout, unit);
        } catch (InterruptedException e) {
            // nothing
        }
    }


}
