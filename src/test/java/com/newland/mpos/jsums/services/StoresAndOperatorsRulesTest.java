/*
 * Checks through the store and operator services that each caller's rights and the merchant and
 * store it belongs to limit what it can do. The refusal codes come back from a backend that is
 * started once for the whole class. logIn replaces the app's current user, so within a test the
 * latest logIn decides who is current when each service call is made. The backend's state lasts
 * across the tests, so each test adds its own fresh login names. Tests that expect a refusal also
 * read that state to check that nothing changed.
 */
package com.newland.mpos.jsums.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.Backend;
import backend.State;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.bean.Merchant;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.DeleteOperatorMsg;
import com.newland.mpos.jsums.transation.msg.impl.LoginMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.utils.Util;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Who may do what with stores and operators, through the app's services: the backend's refusals
 * come back as the codes that name why (1603 no right, 1003 another merchant, 1407 another store,
 * 1004 no such store, 1606 no such operator of the store, 1604 a taken name, 1605 a bad format).
 */
@RunWith(RobolectricTestRunner.class)
public class StoresAndOperatorsRulesTest {

    /**
     * The tests query and build operators under this merchant number, and the second store joins
     * it; asking under another number (898320153991703) gives 1003.
     */
    private static final String MERCHANT = "898320153991702";
    private static Backend backend;
    /**
     * Singletons, so each test instance gets the same service objects.
     */
    private final StoreManageService stores = StoreManageService.getInstance();
    private final OperatorManageService operators = OperatorManageService.getInstance();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Store 10000001 comes with the backend (its name is asserted to be 一号店), while 10000002
        // is put into the state map by hand under its storeNo. This gives the cross-store checks a
        // second store of the same merchant.
        backend = AppDriver.startBackend();
        State.Store other = new State.Store();
        other.storeNo = "10000002";
        other.mrchNo = MERCHANT;
        other.storeName = "二号店";
        backend.state.stores.put(other.storeNo, other);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    /** Logs in as the seeded user (password 123456) and makes them the app's current user. */
    private static Operator logIn(String loginName) throws CommonException {
        return logIn(loginName, "123456");
    }

    /**
     * Builds the login message with the URL, version, name, date and password and sends it as a
     * GET. transate throws CommonException when the login is refused, so a bad login fails the
     * test right here.
     */
    private static Operator logIn(String loginName, String password) throws CommonException {
        LoginMsg msg = new LoginMsg();
        msg.setWebServiceURL(App.webServiceURL);
        msg.setVersion(App.webServiceVersion);
        msg.setLoginName(loginName);
        msg.setDate(Util.date());
        msg.setPassword(password);
        // The cast is needed because transate hands back the response under a general type.
        LoginMsg.LoginResponse response = (LoginMsg.LoginResponse) new HttpTransfer<HttpGet>().transate(msg);
        // The Operator keeps the password given here and the access token from the response, so
        // later raw messages can reuse that token.
        Operator user = new Operator(response.getUsrType(), loginName, password, response.getAccessToken(),
                response.getMerchant(), true, response.getTransferChannel(), response.isCanRemit());
        user.setStore(response.getStore());
        App.getInstance().setCurrentUser(user);
        return user;
    }

    /** The code of the refusal, 0 when the call went through. */
    private static int code(ServiceReturn answer) {
        // The exception is checked first, because getException is only read when hasException says
        // there is one.
        return answer.hasException() ? answer.getException().getCode() : 0;
    }

    /** An operator of the store, as the manager's screens hand it to the service. */
    private static Operator operator(String loginName, String storeNo) {
        // Only the login name, merchant and store are set, so a caller can name any store; a store
        // that isn't the operator's own yields 1606.
        Operator operator = new Operator(null, loginName, null, null, null, false, null, false);
        operator.setMerchant(new Merchant(MERCHANT, "测试商户"));
        operator.setStore(new Store(storeNo, null));
        return operator;
    }

    @Test
    public void aStoreUserIsRefusedTheMerchantManagersCalls() throws Exception {
        // op01 gets 1603 on every manager call below, but may read its own details.
        Operator op01 = logIn("op01");

        assertEquals(1603, code(stores.queryStores(MERCHANT, 0, 0)));
        assertEquals(1603, code(stores.updateStoreInfo(MERCHANT, "10000001", "我的店", null, null, null, null)));
        assertEquals(1603, code(operators.addOperator(op01, "10000001", "cashier05", "钱收银", "13900000005", null)));
        // Tries to enable op02. The check after the calls confirms that op02 is still disabled.
        assertEquals(1603, code(operators.updateOperatorInfo(operator("op02", "10000001"), "enabled", null, null, null, false, false)));
        assertEquals(1603, code(operators.queryOperatorInfo(MERCHANT, "10000001", "sm01", op01.getAccessToken())));
        // their own details they may read
        assertEquals(0, code(operators.queryOperatorInfo(MERCHANT, "10000001", "op01", op01.getAccessToken())));
        // The refused update left the store's name unchanged.
        assertEquals("一号店", backend.state.stores.get("10000001").storeName);
        assertEquals("disabled", backend.state.users.get("op02").usrStatus);
    }

    @Test
    public void callsStayWithinTheCallersMerchantAndStore() throws Exception {
        Operator op01 = logIn("op01");
        // The single-store query reports its refusal as a code inside ServiceReturn, while
        // queryStoreDevices throws it, hence the try/catch below.
        assertEquals(1407, code(stores.querySingleStore("10000002")));
        try {
            stores.queryStoreDevices(op01.getAccessToken(), "10000002");
            // AssertionError is not a CommonException, so it passes the catch and fails the test.
            throw new AssertionError("another store's readers were listed");
        } catch (CommonException e) {
            assertEquals(1407, e.getCode());
        }

        // The merchant manager reaches both stores; 10000009 is in no state map, so it gives 1004.
        Operator mgr01 = logIn("mgr01");
        assertEquals(0, code(stores.querySingleStore("10000002")));
        assertEquals(1004, code(stores.querySingleStore("10000009")));
        assertEquals(1003, code(operators.queryOperatorInfo("898320153991703", "10000001", "op01", mgr01.getAccessToken())));
        // op01 belongs to 10000001, so naming 10000002 gives 1606, and its status stays enabled.
        assertEquals(1606, code(operators.updateOperatorInfo(operator("op01", "10000002"), "disabled", null, null, null, false, false)));
        assertEquals("enabled", backend.state.users.get("op01").usrStatus);
    }

    @Test
    public void anAddedOperatorNeedsAFreeWellFormedNameAndMobile() throws Exception {
        Operator mgr01 = logIn("mgr01");
        // cashier06 is first added to store 10000002; adding the same name to 10000001 then gives
        // 1604, so a name is taken across stores.
        assertEquals(0, code(operators.addOperator(mgr01, "10000002", "cashier06", "孙收银", "13900000006", null)));

        assertEquals(1604, code(operators.addOperator(mgr01, "10000001", "cashier06", "孙收银", "13900000006", null)));
        // the add screen lets these through: no space, 6 to 12 characters
        assertEquals(1605, code(operators.addOperator(mgr01, "10000001", "cash-07", "郑收银", "13900000007", null)));
        // The mobile number has ten digits and starts with 2, so it is refused with 1605 and the
        // user is not stored.
        assertEquals(1605, code(operators.addOperator(mgr01, "10000001", "cashier08", "冯收银", "2390000000", null)));
        assertFalse(backend.state.users.containsKey("cashier08"));
    }

    @Test
    public void aDisabledOrDeletedOperatorLosesTheirSession() throws Exception {
        Operator mgr01 = logIn("mgr01");
        // The cashiers log in with the last six characters of their names (hier09, hier10); logIn
        // would throw if the backend refused these.
        operators.addOperator(mgr01, "10000002", "cashier09", "陈收银", "13900000009", null);
        operators.addOperator(mgr01, "10000002", "cashier10", "褚收银", "13900000010", null);
        String disabled = logIn("cashier09", "hier09").getAccessToken();
        String deleted = logIn("cashier10", "hier10").getAccessToken();

        // Logging in the cashiers replaced the current user, so mgr01 must be current again before
        // the update.
        logIn("mgr01");
        operators.updateOperatorInfo(operator("cashier09", "10000002"), "disabled", null, null, null, false, false);
        // The delete goes out as a raw DELETE message carrying the manager's token, not through
        // the service.
        DeleteOperatorMsg delete = new DeleteOperatorMsg();
        delete.setWebServiceURL(App.webServiceURL);
        delete.setVersion(App.webServiceVersion);
        delete.setMerchantNo(MERCHANT);
        delete.setStoreNo("10000002");
        delete.setLoginName("cashier10");
        delete.setDate(Util.date());
        delete.setAccessToken(mgr01.getAccessToken());
        new HttpTransfer<HttpDelete>().transate(delete);

        // The tokens taken before the disable and the delete now both come back as 4401.
        assertEquals(4401, code(operators.queryOperatorInfo(MERCHANT, "10000002", "cashier09", disabled)));
        assertEquals(4401, code(operators.queryOperatorInfo(MERCHANT, "10000002", "cashier10", deleted)));
    }
}
