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
        assertTrue(ThreadPoolManager.getThreadPool().process(task));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && steps.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Collections.sort(steps);
        assertEquals(Arrays.asList("destroy on main: true", "prepare on main: true", "run on main: false"), steps);
    }
}
