/*
 * Runs start-up, log-in and exit for each user type against one backend that the whole class
 * shares, started once before the tests and stopped after them. Because users persist between
 * tests, a test that changes one restores it in a finally block.
 */
package com.newland.mpos.jsums.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.Backend;

import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.database.BankDBManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, the home screen of each user type, the first log-in's password change, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static Backend backend;
    private final AppDriver app = new AppDriver(null);

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void anOperatorStartsLogsInToTheGeneralHomeAndLeavesWithBackTwiceAgainAndAgain() {
        // op01 lands on the general home, whose text names the merchant, store and operator.
        Activity home = app.home("op01", "123456");

        assertTrue(home instanceof GeneralHomeActivity);
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("测试商户 | 一号店 | 王收银"));
        // the start-up has put jsums.db where the app reads it
        assertTrue(BankDBManager.getInstance(RuntimeEnvironment.getApplication()).getBanks().contains("中国银行"));

        app.exit();
        // A null top means no activity is left after the exit.
        assertNull(app.top());
        // the process lives on: the app starts again and leaves again
        app.home("op01", "123456");
        app.exit();
        assertNull(app.top());
    }

    @Test
    public void aMerchantManagerLandsOnTheAdministratorHomeAndLeavesByTheMenu() {
        // mgr01 lands on the administrator home, which is left by its menu's exit and a
        // confirmation.
        assertTrue(app.home("mgr01", "123456") instanceof AdministratorHomeActivity);

        app.menu(R.id.exit);
        app.tapDialog("确定");
        assertNull(app.top());
    }

    @Test
    public void aWrongPasswordStaysOnTheLogInWithTheError() {
        app.start();
        // A refused password keeps the log-in screen and shows the error in a dialog.
        assertTrue(app.logIn("op01", "654321") instanceof UserLoginActivity);
        assertEquals("用户名或者用户密码有误 | 确定", AppDriver.texts(app.dialog().getWindow().getDecorView()));
    }

    @Test
    public void aFirstLogInChangesThePasswordThenLogsInAgain() {
        // hasLogin false sends sm01's next log-in to the password change.
        backend.state.users.get("sm01").hasLogin = false;
        try {
            app.start();
            assertTrue(app.logIn("sm01", "123456") instanceof PasswordModifyActivity);
            assertEquals("首次登陆请修改密码!", ShadowToast.getTextOfLatestToast());

            // The old password is typed first, then the new one twice, matching.
            app.type(R.id.login_password, "123456");
            app.type(R.id.new_login_password, "a1b2c3");
            app.type(R.id.new_login_password_again, "a1b2c3");
            app.click(R.id.commit);
            app.waitFor(UserLoginActivity.class);
            // The new password now logs sm01 in.
            assertTrue(app.logIn("sm01", "a1b2c3") instanceof GeneralHomeActivity);
        } finally {
            // The class shares one backend, so sm01's seeded password and first-log-in flag are
            // put back even when an assertion fails.
            backend.state.users.get("sm01").password = "123456";
            backend.state.users.get("sm01").hasLogin = true;
        }
    }
}
