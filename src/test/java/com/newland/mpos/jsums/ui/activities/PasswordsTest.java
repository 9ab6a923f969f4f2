/*
 * Exercises the password menu under settings: the log-in password, a store manager's manager
 * password and the screen-lock pattern, each checked both on the screen and against the backend or
 * the app's state. One backend serves the whole class, so any test that changes a stored password
 * puts it back in a finally block, keeping 123456 for log-in and 888888 for the manager password
 * in the tests after it. Each test reaches its screen through open(), which logs in and walks from
 * the settings tab to the chosen menu row.
 */
package com.newland.mpos.jsums.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelEdit;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.util.security.pwd.Password;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings → 密码管理: the log-in and manager passwords, the screen lock's pattern. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    /**
     * Static so it is started once for the class; its state carries from one test to the next.
     */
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

    /** Logs in and opens an option of the password menu from the settings tab's tool grid. */
    private void open(String loginName, String option) {
        // Every account used here logs in with 123456.
        app.home(loginName, "123456");
        app.click(R.id.ib_trans_setting);
        app.tapRow(R.id.gv, "密码管理");
        app.waitFor(PasswordManageActivity.class);
        app.tapRow(R.id.actions_list, option);
    }

    @Test
    public void theNewLogInPasswordLogsInAndTheOldOneIsRefused() {
        try {
            open("op01", "修改登录密码");
            app.waitFor(PasswordModifyActivity.class);
            app.type(R.id.login_password, "123456");
            app.type(R.id.new_login_password, "a1b2c3");
            app.type(R.id.new_login_password_again, "a1b2c3");
            app.click(R.id.commit);
            app.waitFor(PasswordManageActivity.class);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

            app.menu(R.id.exit);
            app.tapDialog("确定");
            // Restarts the app on its log-in screen after the exit.
            app.start();
            // The old password is refused with a dialog, which is dismissed before the new one is
            // tried.
            assertTrue(app.logIn("op01", "123456") instanceof UserLoginActivity);
            app.tapDialog("确定");
            assertTrue(app.logIn("op01", "a1b2c3") instanceof GeneralHomeActivity);
        } finally {
            // Restores the shared backend's password whether or not the test passed.
            backend.state.users.get("op01").password = "123456";
        }
    }

    @Test
    public void aNewPasswordShorterThanSixOrNotRepeatedIsRefusedOnTheScreen() {
        open("op01", "修改登录密码");
        app.waitFor(PasswordModifyActivity.class);
        app.type(R.id.login_password, "123456");
        app.type(R.id.new_login_password, "a1b2c");
        app.type(R.id.new_login_password_again, "a1b2c");
        app.click(R.id.commit);
        // Five characters fail the length check before the two entries are compared.
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());

        app.type(R.id.new_login_password, "a1b2c3");
        app.type(R.id.new_login_password_again, "a1b2c4");
        app.click(R.id.commit);
        // Entries that differ are refused with the screen left open.
        assertEquals("两次新密码不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen() instanceof PasswordModifyActivity);
        // Neither refusal reached the backend.
        assertEquals("123456", backend.state.users.get("op01").password);
    }

    @Test
    public void aStoreManagersNewManagerPasswordPassesTheCheckAndTheOldOneFails() throws Exception {
        try {
            open("sm01", "设置主管密码");
            app.waitFor(PasswordDirectorModifyActivity.class);
            app.type(R.id.login_password, "123456");
            app.type(R.id.new_director_password, "246810");
            app.type(R.id.new_director_password2, "246810");
            app.click(R.id.btn_commit);
            app.waitFor(PasswordManageActivity.class);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

            // The logged-in manager's token, store and merchant let the test call the
            // manager-password check directly through the service.
            Operator manager = (Operator) App.getInstance().getCurrentUser();
            String token = manager.getAccessToken();
            String storeNo = manager.getStore().getStoreNo();
            String mrchNo = manager.getMerchant().getMrchNo();
            assertTrue(TransService.getInstance().verityMgrPwd(token, storeNo, mrchNo,
                    new Password("246810").toString()).isVerityMgrPwdSuccess());
            try {
                TransService.getInstance().verityMgrPwd(token, storeNo, mrchNo, new Password("888888").toString());
                fail("the old manager password passed");
            } catch (CommonException e) {
                // The old password is refused with a CommonException; the test pins its code.
                assertEquals(1010, e.getCode());
            }
        } finally {
            // Restores the store's manager password for the later tests.
            backend.state.stores.get("10000001").managerPwd = "888888";
        }
    }

    @Test
    public void aPatternSetTwiceLocksTheAppWhenTheScreenComesBackOn() {
        open("op01", "使用屏保密码");
        app.waitFor(PasswordScreenLockActivity.class);
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
        // The same five points drawn twice: the second draw confirms the first.
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
        PasswordManageActivity manage = app.waitFor(PasswordManageActivity.class);
        // an operator has no manager-password option
        assertEquals("修改登录密码 | 修改支付密码 | 使用屏保密码 | 已开启", AppDriver.texts(manage.findViewById(R.id.actions_list)));

        // Turning the screen off and on with a pattern saved brings up the unlock screen.
        app.screenOff();
        app.screenOn();
        PasswordScreenUnLockActivity unlock = app.waitFor(PasswordScreenUnLockActivity.class);
        // A different pattern keeps the unlock screen on top and shows its failure tip.
        app.drawPattern(R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7, 8);
        assertTrue(app.top() instanceof PasswordScreenUnLockActivity);
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.gesturepwd_unlock_failtip).getVisibility());

        // The saved pattern returns to the manage screen and clears the app's need to unlock.
        app.drawPattern(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
        assertTrue(app.top() instanceof PasswordManageActivity);
        assertFalse(App.getInstance().isScreenNeedUnlock());

        // a tap on the open lock's row switches it off, and the screen comes back on unlocked
        app.tapRow(R.id.actions_list, "使用屏保密码");
        // The row's label now reads off.
        assertTrue(AppDriver.texts(manage.findViewById(R.id.actions_list)).endsWith("使用屏保密码 | 已关闭"));
        app.screenOff();
        app.screenOn();
        assertTrue(app.top() instanceof PasswordManageActivity);
        assertFalse(App.getInstance().isScreenNeedUnlock());

        // on again with a new pattern, which then unlocks
        app.tapRow(R.id.actions_list, "使用屏保密码");
        app.waitFor(PasswordScreenLockActivity.class);
        // A new pattern, again drawn twice to confirm it.
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 3, 6, 7, 8);
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 3, 6, 7, 8);
        app.waitFor(PasswordManageActivity.class);
        assertTrue(AppDriver.texts(manage.findViewById(R.id.actions_list)).endsWith("使用屏保密码 | 已开启"));
        app.screenOff();
        app.screenOn();
        app.waitFor(PasswordScreenUnLockActivity.class);
        app.drawPattern(R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7, 8);
        // Only the new pattern is drawn, and it unlocks.
        assertTrue(app.top() instanceof PasswordManageActivity);
    }

    @Test
    public void aWrongLogInPasswordOnTheManagerScreenIsRefusedAndTheManagerPasswordStays() {
        open("sm01", "设置主管密码");
        app.waitFor(PasswordDirectorModifyActivity.class);
        // 654321 is not the manager's log-in password of 123456.
        app.type(R.id.login_password, "654321");
        app.type(R.id.new_director_password, "246810");
        app.type(R.id.new_director_password2, "246810");
        app.click(R.id.btn_commit);
        app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).equals("原密码有误 | 确定"),
                "the refusal");
        // The refused log-in password is cleared from its field.
        assertEquals("", ((LabelEdit) app.screen().findViewById(R.id.login_password)).getText());
        // The store's manager password stays 888888.
        assertEquals("888888", backend.state.stores.get("10000001").managerPwd);
    }

    @Test
    public void aShortPatternOrAConfirmationThatDiffersSetsNoLock() {
        open("op01", "使用屏保密码");
        PasswordScreenLockActivity lock = app.waitFor(PasswordScreenLockActivity.class);
        // Three points are too few for a pattern.
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", AppDriver.texts(lock.findViewById(R.id.gesturepwd_create_text)));
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
        // Four points are enough, but the confirmation ends on a different point.
        app.drawPattern(R.id.gesturepwd_create_lockview, 0, 1, 2, 4);
        assertEquals("图案错误，请重试", AppDriver.texts(lock.findViewById(R.id.gesturepwd_create_text)));

        app.back();
        // Backing out after the mismatch left no pattern saved.
        assertFalse(App.getInstance().getLockPatternUtils().savedPatternExists());
        assertTrue(AppDriver.texts(app.screen().findViewById(R.id.actions_list)).endsWith("使用屏保密码 | 已关闭"));
        // The switch's label is in the text colour, not in the resource id taken for a colour.
        TextView state = (TextView) ((ViewGroup) app.row("使用屏保密码").findViewById(R.id.switchbutton)).getChildAt(0);
        assertEquals(0xFF333333, state.getCurrentTextColor());
    }

    @Test
    public void withoutAPatternTheScreenComingBackOnLeavesTheUserWhereHeWas() {
        app.home("op01", "123456");
        app.screenOff();
        app.screenOn();
        // With no pattern saved, the home screen stays on top and no unlock is needed.
        assertTrue(app.screen() instanceof GeneralHomeActivity);
        assertFalse(App.getInstance().isScreenNeedUnlock());
    }
}
