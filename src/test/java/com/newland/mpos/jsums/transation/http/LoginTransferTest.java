/*
 * Sends login and login-password-change messages through HttpTransfer to a backend started once
 * for the class. It checks the response fields against the backend's user and session maps.
 * Refusals come back as CommonException codes. The password test changes mgr01's password, and
 * that change stays in the shared backend state.
 */
package com.newland.mpos.jsums.transation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import backend.Backend;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.impl.LoginMsg;
import com.newland.mpos.jsums.transation.msg.impl.ModifyLoginPasswordMsg;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Log-in and log-in password change through the app's messages and HttpTransfer, over HTTPS to
 * the backend stand-in, which the app trusts through assets/server.crt.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTransferTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    /**
     * Returns the raw response; transate throws CommonException if the login is refused.
     */
    private static LoginMsg.LoginResponse logIn(String loginName, String password) throws CommonException {
        LoginMsg msg = new LoginMsg();
        msg.setWebServiceURL(App.webServiceURL);
        msg.setVersion(App.webServiceVersion);
        msg.setLoginName(loginName);
        msg.setDate(Util.date());
        msg.setPassword(password);
        return (LoginMsg.LoginResponse) new HttpTransfer<HttpGet>().transate(msg);
    }

    @Test
    public void logInGivesATokenAndTheUserType() throws Exception {
        LoginMsg.LoginResponse response = logIn("sm01", "123456");

        assertEquals(User.UserType.STORE_MANAGER, response.getUsrType());
        // assertSame: the session stored under the returned token is the very user object from the
        // users map.
        assertSame(backend.state.users.get("sm01"), backend.state.sessions.get(response.getAccessToken()));
        assertEquals("一号店", response.getStore().getStoreName());
    }

    @Test
    public void aWrongPasswordComesBackAsItsCode() {
        try {
            // Only the appended digit differs from the right password; fail() is reached only if
            // no exception was thrown.
            logIn("op01", "1234567");
            fail();
        } catch (CommonException e) {
            assertEquals(ExceptionCode.MRCH_USR_ERROR, e.getCode());
            // ExceptionCode's singleton maps the code to the message shown to the user.
            assertEquals("用户名或者用户密码有误", ExceptionCode.getInstance().getErrMsg(e.getCode()));
        }
    }

    @Test
    public void thePasswordChangeChecksTheOldOneAndTakesTheNew() throws Exception {
        String token = logIn("mgr01", "123456").getAccessToken();
        ModifyLoginPasswordMsg change = new ModifyLoginPasswordMsg();
        change.setWebServiceURL(App.webServiceURL);
        change.setVersion(App.webServiceVersion);
        change.setAccessToken(token);
        change.setDate(Util.date());
        // A wrong old password is sent first; the same message object is then reused with the
        // right one.
        change.setOrginPasswd("000000");
        change.setNewPasswd("a1b2c3d4e");
        try {
            new HttpTransfer<HttpPut>().transate(change);
            fail();
        } catch (CommonException e) {
            assertEquals(ExceptionCode.MRCH_USE_PWD_ERROR, e.getCode());
        }

        change.setOrginPasswd("123456");
        // This second PUT must not throw, otherwise the test ends here.
        new HttpTransfer<HttpPut>().transate(change);

        // Logging in with the new password shows that the change took effect.
        assertEquals(User.UserType.MERCH_MANAGER, logIn("mgr01", "a1b2c3d4e").getUsrType());
    }
}
