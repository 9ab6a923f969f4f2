/*
 * Exercises store and operator management through the app against one backend shared by the class.
 * After each test, restore() puts back the seeded store name and removes every user whose login
 * name begins with cashier. cashier() puts the operators a test needs straight into the backend's
 * users under such names. Tests act through the screens, then check the backend's record: usrType,
 * password, hasLogin or whether the user is still there.
 */
package com.newland.mpos.jsums.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.State;

import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stores and operators, managed from the settings tab's tool grid as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StoresAndOperatorsTest {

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

    /** Each test starts from the seeded store and operators. */
    @After
    public void restore() {
        // Undoes the rename test's change to store 10000001.
        backend.state.stores.get("10000001").storeName = "一号店";
        // A user added by a test must have a login name starting with cashier, or it stays on into
        // later tests.
        backend.state.users.keySet().removeIf(loginName -> loginName.startsWith("cashier"));
    }

    /** From the home screen, opens the settings tab's tool. */
    private void tool(String tool) {
        // The settings tab is tapped first; the tool is then picked by its label.
        app.click(R.id.ib_trans_setting);
        app.pick(tool);
    }

    /** Waits for the dialog saying the text, then taps its 确定. */
    private void confirm(String text) {
        // startsWith lets the text be the dialog's message alone, with its button's text after it.
        app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).startsWith(text), text);
        app.tapDialog("确定");
    }

    @Test
    public void aMerchantManagerRenamesAStoreAndSeesItSaved() {
        app.home("mgr01", "123456");
        tool("门店管理");
        app.pick("一号店");
        StoreInfoActivity info = app.waitFor(StoreInfoActivity.class);
        // Waiting for the reader list shows the store's details have loaded before editing starts.
        app.until(() -> AppDriver.texts(info.findViewById(R.id.tv_deviceList)).equals("ME310000000001"), "the store's readers");

        app.click(R.id.iv_store_edit);
        app.type(R.id.et_store_name, "一号旗舰店");
        app.click(R.id.btn_save);
        confirm("修改成功");
        app.waitFor(StoresManageActivity.class);
        // The list reading just the new name means the one seeded store was renamed, not added to.
        app.until(() -> AppDriver.texts(app.screen().findViewById(R.id.lv_stores)).equals("一号旗舰店"), "the renamed row");
        app.back();
        // Opening the tool again reloads the list, showing the name was saved and not only changed
        // on screen.
        app.pick("门店管理");
        app.until(() -> AppDriver.texts(app.screen().findViewById(R.id.lv_stores)).equals("一号旗舰店"), "the stores");
    }

    /** From the merchant manager's home screen (its button), opens the operators of 一号店. */
    private void operators() {
        app.click(R.id.btn_home_confirm);
        app.touch(app.screen().findViewById(R.id.store));
        app.pick("一号店");
    }

    /** An enabled store operator of 一号店 (password 123456), put straight into the backend's data. */
    private static State.User cashier(String loginName, String operName) {
        State.User cashier = new State.User();
        cashier.loginName = loginName;
        cashier.password = "123456";
        // usrType 2 is a plain operator in these tests; the director switch turns it into 3.
        cashier.usrType = 2;
        cashier.mrchNo = "898320153991702";
        cashier.storeNo = "10000001";
        cashier.operName = operName;
        // Put straight into the backend's users, so restore() removes it by its cashier prefix.
        backend.state.users.put(loginName, cashier);
        return cashier;
    }

    private String operatorList() {
        return AppDriver.texts(app.screen().findViewById(R.id.operator_list));
    }

    @Test
    public void aMerchantManagerAddsAnOperatorWhoCanThenLogIn() {
        app.home("mgr01", "123456");
        operators();
        app.click(R.id.btn_add_operator);
        app.type(R.id.et_login_name, "cashier01");
        app.type(R.id.et_operator_name, "李收银");
        app.type(R.id.et_operator_phone, "13900000003");
        app.type(R.id.et_operator_email, "li@example.com");
        app.click(R.id.commit);
        confirm("添加成功");
        app.waitFor(OperatorManageActivity.class);
        app.until(() -> operatorList().contains("李收银 | 已启用"), "the new operator");
        app.menu(R.id.exit);
        app.tapDialog("确定");

        // a new operator's first log-in, with the last six characters of the login name, goes on to the password change
        app.start();
        // The first password is the login name's last six characters: cashier01 gives hier01.
        assertTrue(app.logIn("cashier01", "hier01") instanceof PasswordModifyActivity);
    }

    /** The list's switch changes the state only: a store manager stays one. */
    @Test
    public void aMerchantManagerDisablesAnOperatorWhoseLogInIsThenRefusedThenDeletesThem() {
        State.User cashier = cashier("cashier02", "周收银");
        // Made a store manager (3) first, so the test can check that disabling leaves the type
        // alone.
        cashier.usrType = 3;
        app.home("mgr01", "123456");
        operators();
        app.touch(app.row("周收银").findViewById(R.id.switchbutton));
        app.until(() -> operatorList().contains("周收银 | 已停用"), "the disabled operator");
        // The switch changed only the state: usrType is still 3.
        assertEquals(3, cashier.usrType);
        app.menu(R.id.exit);
        app.tapDialog("确定");
        app.start();
        app.logIn("cashier02", "123456");
        // A disabled operator's log-in is refused with this dialog.
        confirm("对不起，您的账户被禁用了");

        // Logs in again as mgr01 from the same log-in screen, to delete the operator.
        app.logIn("mgr01", "123456");
        operators();
        app.pick("周收银");
        app.waitFor(OperatorInfoActivity.class);
        app.click(R.id.btn_delete);
        confirm("确定要删除操作员？");
        app.waitFor(OperatorManageActivity.class);
        app.until(() -> !operatorList().contains("周收银"), "the list without the operator");
        // Deleting removes the user from the backend, not only from the list.
        assertFalse(backend.state.users.containsKey("cashier02"));
    }

    @Test
    public void aStoreOperatorSeesTheirOwnDetailsAndCanChangeTheirPassword() {
        // Known phone and e-mail, so the details screen can be checked against them.
        backend.state.users.get("op01").operMobile = "13900000001";
        backend.state.users.get("op01").operEmail = "op01@example.com";
        app.home("op01", "123456");
        tool("操作员");
        OperatorPersonInfoActivity info = app.waitFor(OperatorPersonInfoActivity.class);
        // The phone number appears only once the details have loaded from the backend.
        app.until(() -> AppDriver.texts(info.getWindow().getDecorView()).contains("13900000001"), "the details");
        assertTrue(AppDriver.texts(info.getWindow().getDecorView()).contains("登录账号 | op01 | 姓名 | 王收银 | 手机号码 | 13900000001 | 电子邮箱 | op01@example.com | 商户名称 | 测试商户 | 门店编号 | 10000001 | 门店名称 | 一号店"));

        app.click(R.id.btn_reset_password);
        app.waitFor(PasswordModifyActivity.class);
    }

    @Test
    public void theAddScreenRefusesABadPhoneOrEMail() {
        app.home("mgr01", "123456");
        operators();
        app.click(R.id.btn_add_operator);
        app.type(R.id.et_login_name, "cashier03");
        app.type(R.id.et_operator_name, "吴收银");
        // Ten digits is refused as a phone number.
        app.type(R.id.et_operator_phone, "1390000000");
        app.click(R.id.commit);
        assertEquals("操作员电话不合法", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_operator_phone, "13900000003");
        // wu@example is refused as an e-mail.
        app.type(R.id.et_operator_email, "wu@example");
        app.click(R.id.commit);
        assertEquals("操作员邮箱不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen() instanceof OperatorAddActivity);
        // Neither refusal added the operator: no cashier03 exists.
        assertFalse(backend.state.users.containsKey("cashier03"));
    }

    @Test
    public void aMerchantManagerMakesAnOperatorStoreManager() {
        State.User cashier = cashier("cashier04", "郑收银");
        app.home("mgr01", "123456");
        operators();
        app.pick("郑收银");
        app.waitFor(OperatorInfoActivity.class);
        app.touch(app.screen().findViewById(R.id.sb_user_director_switcher));
        app.until(() -> AppDriver.texts(app.screen().findViewById(R.id.sb_user_director_switcher)).equals("是"), "the switch");
        // Turning the switch to 是 makes the type 2 operator a store manager, usrType 3.
        assertEquals(3, cashier.usrType);
    }

    @Test
    public void aMerchantManagerResetsAnOperatorsPasswordToBeChangedAtTheNextLogIn() {
        State.User cashier = cashier("cashier05", "钱收银");
        // A password other than the reset one, so the reset is seen to change it.
        cashier.password = "a1b2c3";
        app.home("mgr01", "123456");
        operators();
        app.pick("钱收银");
        app.waitFor(OperatorInfoActivity.class);
        app.click(R.id.btn_reset_password);
        app.until(() -> "重置密码成功!".equals(ShadowToast.getTextOfLatestToast()), "the reset");
        // Like a new operator's first password, the reset one is the login name's last six
        // characters: cashier05 gives hier05; hasLogin false forces a change at the next log-in.
        assertEquals("hier05", cashier.password);
        assertFalse(cashier.hasLogin);
    }
}
