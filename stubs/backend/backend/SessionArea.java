// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Heartbeat, app version, log-in (LoginMsg) and log-in password change (ModifyLoginPasswordMsg).
 */
public class SessionArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/heartbeat.html", call -> null);
        routes.add("GET", "/v2/apps/{appId}/appVersions", this::appVersion);
        routes.add("GET", "/v2/authorizations/pass", this::logIn);
        routes.add("PUT", "/v2/authorizations/pass", this::changePassword);
    }

    private Map<String, Object> appVersion(Call call) throws Refusal {
        State.AppVersion app = call.state.appVersions.get(call.path("appId"));
        if (app == null) {
            throw new Refusal(4404);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("appId", app.appId);
        answer.put("appName", app.appName);
        answer.put("minVer", app.minVer);
        answer.put("currVer", app.currVer);
        return answer;
    }

    /**
     * The password comes DES-encoded in X-Xposp-Authorization. A wrong name or password is 1601. A
     * disabled user gets no session: the answer says "disabled" with an empty token, and the app
     * shows its code -1301.
     */
    private Map<String, Object> logIn(Call call) throws Refusal {
        String loginName = call.param("loginName");
        State.User user = loginName == null ? null : call.state.users.get(loginName);
        if (user == null || !user.password.equals(Call.plainPassword(call.header("X-Xposp-Authorization")))) {
            throw new Refusal(1601);
        }
        String token = "";
        if ("enabled".equals(user.usrStatus)) {
            token = UUID.randomUUID().toString().replace("-", "");
            call.state.sessions.put(token, user);
        }
        State.Merchant merchant = call.state.merchants.get(user.mrchNo);
        State.Store store = call.state.stores.get(user.storeNo);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("accessToken", token);
        answer.put("usrType", user.usrType);
        answer.put("usrStatus", user.usrStatus);
        answer.put("mrchNo", merchant.mrchNo);
        answer.put("mrchName", merchant.mrchName);
        answer.put("storeNo", user.storeNo);
        answer.put("storeName", store == null ? "" : store.storeName);
        answer.put("hasLogin", String.valueOf(user.hasLogin));
        answer.put("canRemit", String.valueOf(user.canRemit));
        answer.put("operatorName", user.operName);
        answer.put("transferChannel", merchant.transferChannel);
        return answer;
    }

    /** Both passwords come DES-encoded; a wrong old one is 1602, an empty new one 1002. */
    private Map<String, Object> changePassword(Call call) throws Refusal {
        State.User user = call.session();
        user.password = call.newPassword(user, "orginPasswd");
        user.hasLogin = true;
        return null;
    }
}
