/*
 * Checks that tasks handed to TaskExecutor run in the order queued, and that both its background
 * and scheduled paths accept work again after cancelAll. Each task appends its number to a
 * synchronized list and counts down a shared latch. The test waits on the latch for up to five
 * seconds before reading the list.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {

    private static BaseTask record(final List<Integer> log, final int n, final CountDownLatch done) {
        return new BaseTask() {
            @Override
            public void execute() {
                log.add(n);
                done.countDown();
            }
        };
    }

    @Test
    public void queuedTasksRunOneAfterAnotherInOrder() throws Exception {
        List<Integer> log = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 1; i <= 5; i++) {
            TaskExecutor.runInBackground(record(log, i, done));
        }
        // Awaiting all five countdowns before reading the log keeps the order check from seeing a
        // partial list; a timeout fails the test instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), log);
    }

    /** cancelAll shuts both executors down; the next task gets a new one instead of being refused. */
    @Test
    public void tasksRunAgainAfterCancelAll() throws Exception {
        TaskExecutor.cancelAll();
        List<Integer> log = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch done = new CountDownLatch(2);
        TaskExecutor.runInBackground(record(log, 1, done));
        TaskExecutor.executeScheduled(record(log, 2, done));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, log.size());
    }
}
