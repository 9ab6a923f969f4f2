// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.Map;

/**
 * The store manager's password (主管密码): its change by the store's manager
 * (ModifyDirectorPasswordMsg) and its check before a cancel (VerifyMgrPwdMsg). Passwords come
 * DES-encoded; the store keeps the plain text.
 */
public class ManagerPasswordArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("PUT", "/v2/merchants/{merchantNo}/stores/{storeNo}/managerPwds", this::change);
        routes.add("PUT", "/v2/merchants/{merchantNo}/stores/{storeNo}/managerPwds/verifications", this::verify);
    }

    /**
     * The store of the path: 1004 when the merchant has no such store, 1407 when the caller is not
     * of that merchant or (a store user) of another store.
     */
    private static State.Store store(Call call, State.User user) throws Refusal {
        State.Store store = call.state.stores.get(call.path("storeNo"));
        if (store == null || !store.mrchNo.equals(call.path("merchantNo"))) {
            throw new Refusal(1004);
        }
        if (!store.mrchNo.equals(user.mrchNo) || !(user.storeNo.isEmpty() || user.storeNo.equals(store.storeNo))) {
            throw new Refusal(1407);
        }
        return store;
    }

    /** Only the store's manager (1603), with his own log-in password (1602); an empty new one is 1002. */
    private Map<String, Object> change(Call call) throws Refusal {
        State.User user = call.session();
        State.Store store = store(call, user);
        if (user.usrType != 3) {
            throw new Refusal(1603);
        }
        store.managerPwd = call.newPassword(user, "loginPasswd");
        return null;
    }

    /** A password other than the store's manager password is 1010. */
    private Map<String, Object> verify(Call call) throws Refusal {
        State.Store store = store(call, call.session());
        if (!store.managerPwd.equals(Call.plainPassword(call.param("managerPwd")))) {
            throw new Refusal(1010);
        }
        return null;
    }
}
