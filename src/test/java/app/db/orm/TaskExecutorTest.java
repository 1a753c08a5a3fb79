/*
 * Checks TaskExecutor's task bookkeeping. A task submitted twice while it is still running runs
 * only once, it is tracked until it finishes, and after destroy a new submit is not tracked.
 */
package app.db.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TaskExecutorTest {

    @Test
    public void aTaskRunsOnceAtATimeAndIsDroppedWhenDone() throws Exception {
        // The empty body creates an instance directly, and its executor is replaced on the next
        // line.
        TaskExecutor pool = new TaskExecutor() { };
        // A single thread runs tasks one at a time, with extra work waiting in the queue.
        pool.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger runs = new AtomicInteger();
        Task task = new Task() {
            @Override
            public void runTask() {
                runs.incrementAndGet();
                try {
                    // The latch holds the task running, so the second submit happens while the
                    // first run is still in progress.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        pool.submit(task);
        pool.submit(task);
        assertTrue(pool.containsTask(task));
        release.countDown();
        // Polls up to 100 times 20 ms, two seconds in all, for the finished task to be dropped.
        for (int i = 0; i < 100 && pool.containsTask(task); i++) {
            Thread.sleep(20);
        }
        assertFalse(pool.containsTask(task));
        // The duplicate submit did not cause a second run.
        assertEquals(1, runs.get());
        // After destroy, a submit does not register the task.
        pool.destroy();
        pool.submit(task);
        assertFalse(pool.containsTask(task));
    }
}
