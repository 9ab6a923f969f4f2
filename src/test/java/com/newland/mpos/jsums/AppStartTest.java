/*
 * Checks, under Robolectric, what the manifest's App does as it starts. The first test reads the
 * singleton, the default uncaught-exception handler and the queue of started services. The second
 * sets a location through a system property and runs the location client on the main looper. It
 * then reads the coordinate back from App.
 */
package com.newland.mpos.jsums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.newland.mpos.jsums.crash.CrashHandler;
import com.newland.mpos.jsums.plugin.PluginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** App (the manifest's application) has started its parts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric builds the manifest's application and runs its onCreate before each test, so the
     * field already holds a started App.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void clearLocation() {
        // The location is a JVM-wide property, so it is cleared after each test and cannot leak
        // into the next one.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void onCreateInstallsTheCrashHandlerAndStartsThePluginAndMainServices() {
        assertSame(app, App.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<String> started = new ArrayList<String>();
        // getNextStartedService removes each intent as it returns it, so the loop drains the whole
        // queue and stops at null.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(PluginService.class.getName()));
        assertTrue(started.contains(MainService.class.getName()));
    }

    @Test
    public void theLocationThatTheHarnessSetsBecomesTheAppsCoordinate() {
        // The text is "longitude,latitude": 119.3 must come back as the longitude and 26.08 as the
        // latitude.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "119.3,26.08");
        app.mLocationClient.start();
        // The location result is delivered through the main looper, so it is idled before stop and
        // before the coordinate is read.
        shadowOf(Looper.getMainLooper()).idle();
        app.mLocationClient.stop();
        assertEquals("119.3", app.getCoordinate().getLongitude());
        assertEquals("26.08", app.getCoordinate().getLatitude());
    }
}
