/*
 * Runs the splash screen's version check against a backend whose copy of the app has a newer
 * version. Accepting the offer must start the store page for a result. A cancelled result from
 * that page must then finish the splash. Each test gets its own backend, started before the test
 * and stopped after it.
 */
package com.newland.mpos.jsums.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.Backend;

import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The version check of the splash screen against the backend's version of the app. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionManagerTest {

    private final AppDriver app = new AppDriver(null);
    private Backend backend;

    @Before
    public void start() throws Exception {
        // A fresh backend per test keeps the version change below from reaching other tests.
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    /** A newer version offers the update; back from the store page, this version goes no further. */
    @Test
    public void aNewerVersionOpensTheStorePageThenTheSplashEnds() {
        // Raising the backend's current version to 2 makes it newer than the installed one, so the
        // update question shows.
        backend.state.appVersions.get("com.newland.mpos.jsums").currVer = 2;
        // setup runs the activity through create, start and resume, which starts the check.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app.until(() -> app.dialog() != null, "the question");
        app.tapDialog("确定");
        // The store page is opened for a result, so the splash learns when the user comes back.
        ShadowActivity.IntentForResult store = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.newland.mpos.jsums", store.intent.getDataString());

        // RESULT_CANCELED stands for coming back from the store without updating.
        shadowOf(splash).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        // The result is handled on the main looper, so it is idled before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
