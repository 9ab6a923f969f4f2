/*
 * Checks that LoadingDialog.create builds a dialog on the test's main thread and refuses a worker
 * thread. The refusal is an IllegalAccessError that the worker catches and passes back to the
 * test.
 */
package com.newland.mpos.jsums.component;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiToolsTest {

    @Test
    public void theLoadingDialogIsBuiltOnTheMainThreadOnly() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        assertNotNull(LoadingDialog.create(app, "查询中..."));

        // A one-slot array carries the worker's throwable out of its run method.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    LoadingDialog.create(app, "查询中...");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        worker.start();
        // Joining first means the slot is read only after the worker has finished.
        worker.join();
        assertTrue(thrown[0] instanceof IllegalAccessError);
    }
}
