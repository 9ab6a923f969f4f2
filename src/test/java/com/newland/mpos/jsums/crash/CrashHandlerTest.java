/*
 * Checks that CrashHandler logs an uncaught exception under its tag and then passes it to the
 * handler that was the default before init. A stub stands in as that earlier handler and records
 * what it receives. The test's finally block restores the real default so later tests keep their
 * own handler.
 */
package com.newland.mpos.jsums.crash;

import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsLoggedThenPassedToTheHandlerBefore() {
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The stub must be in place before init so that CrashHandler keeps it as the handler to
        // pass to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                passedOn[0] = ex;
            }
        });
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            // A second init must still pass crashes to the stub, and not forward them back into
            // the handler itself.
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, passedOn[0]);
            // The first log under the CrashHandler tag must carry the same throwable object.
            assertSame(crash, ShadowLog.getLogsForTag("CrashHandler").get(0).throwable);
        } finally {
            // Restored in finally so that a failed assertion leaves no stub behind.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
