/*
 * Checks which threads ThreadPoolManager's shared pool uses for a Task's steps. Each task records
 * a line for each of prepare, run and destroy. Work meant for the main thread runs only when the
 * test idles the main Looper's shadow, so the tests alternate sleeping and idling until the
 * expected number of steps is in. Sorting the steps removes the thread-dependent order before the
 * comparison. The second test holds its first task's run on a latch until its worker is free. It
 * checks that a worker whose last task still awaits destroy takes and runs a new one.
 */
package com.newland.mpos.jsums.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A screen's task: prepared and destroyed on the main thread, run on a pool thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolManagerTest {

    @Test
    public void taskRunsOnAPoolThreadBetweenPrepareAndDestroyOnTheMainThread() throws Exception {
        // Vector, because the pool thread and the main thread both add to it.
        final List<String> steps = new Vector<String>();
        final CountDownLatch ran = new CountDownLatch(1);
        Task task = new Task() {
            public void prepare() {
                steps.add("prepare on main: " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void run() {
                steps.add("run on main: " + (Looper.myLooper() == Looper.getMainLooper()));
                ran.countDown();
            }

            public void destroy() {
                steps.add("destroy on main: " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public int getTimeout() {
                return 60;
            }

            public Date getCreateTaskDate() {
                return new Date();
            }
        };
        // process returns true when the pool accepted the task.
        assertTrue(ThreadPoolManager.getThreadPool().process(task));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Up to 100 rounds of 20 ms, about two seconds, of sleeping and idling the main Looper
        // until all three steps are recorded.
        for (int i = 0; i < 100 && steps.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sorting compares the strings alphabetically, destroy before prepare before run, whatever
        // order the threads wrote them in.
        Collections.sort(steps);
        assertEquals(Arrays.asList("destroy on main: true", "prepare on main: true", "run on main: false"), steps);
    }

    /**
     * A task's thread is free again before the main thread has destroyed the task; a task given to
     * it then runs, and each of the two is destroyed, once.
     */
    @Test
    public void aTaskGivenToAThreadWhoseLastTaskAwaitsItsDestroyRunsAndBothAreDestroyed() throws Exception {
        List<String> steps = new Vector<String>();
        // Each slot gets the thread that ran the matching task, in order of running.
        ThreadTask[] workers = new ThreadTask[2];
        CountDownLatch ran = new CountDownLatch(2);
        CountDownLatch go = new CountDownLatch(1);
        ThreadPoolManager pool = ThreadPoolManager.getThreadPool();
        assertTrue(pool.process(recording("a", steps, workers, go, ran)));
        // Idling here runs a's prepare while its run is still blocked on go.
        shadowOf(Looper.getMainLooper()).idle(); // a is prepared while it runs
        go.countDown();
        // Waits up to 250 rounds of 20 ms, about five seconds, for a's worker to be recorded and
        // to clear its running flag. The main Looper is not idled, so a's destroy stays pending.
        for (int i = 0; i < 250 && (workers[0] == null || workers[0].isRuningFlag()); i++) {
            Thread.sleep(20);
        }
        // go is already at zero, so b's run goes on at once.
        assertTrue(pool.process(recording("b", steps, workers, go, ran)));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Both runs were on one thread, the one a had just freed.
        assertEquals(workers[0], workers[1]);
        // Six steps: prepare, run and destroy for each of the two tasks.
        for (int i = 0; i < 100 && steps.size() < 6; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Collections.sort(steps);
        assertEquals(Arrays.asList("a destroy", "a prepare", "a run", "b destroy", "b prepare", "b run"), steps);
    }

    /** A task that notes its steps and its thread; it runs once go is counted down. */
    private static Task recording(final String name, final List<String> steps, final ThreadTask[] workers,
            final CountDownLatch go, final CountDownLatch ran) {
        return new Task() {
            public void prepare() {
                steps.add(name + " prepare");
            }

            public void run() {
                try {
                    // Blocks until the test counts go down. The checked interruption is rethrown
                    // unchecked because run declares no exceptions.
                    go.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                steps.add(name + " run");
                // The slot is 2 minus the runs left: the first run sees count 2 and writes slot 0,
                // the second sees 1 and writes slot 1. The cast relies on pool threads being
                // ThreadTask instances.
                workers[(int) (2 - ran.getCount())] = (ThreadTask) Thread.currentThread();
                ran.countDown();
            }

            public void destroy() {
                steps.add(name + " destroy");
            }

            public int getTimeout() {
                return 60;
            }

            public Date getCreateTaskDate() {
                return new Date();
            }
        };
    }
}
