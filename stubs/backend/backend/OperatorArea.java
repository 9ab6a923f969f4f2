// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A store's operators, under /v2/merchants/{merchantNo}/stores/{storeNo}/operators: the list
 * (QueryBatchOperatorsMsg), adding (AddOperatorMsg), one operator (QuerySingleOperatorMsg),
 * changing (UpdateOperatorInfoMsg) and deleting (DeleteOperatorMsg). All but reading one's own
 * details are the merchant manager's (else 1603; the store checks are StoreArea's). A new operator
 * is an enabled store operator whose password is the last six characters of the login name, to be
 * changed at the first log-in; so is one whose password is reset. Disabling or deleting an operator
 * ends their sessions.
 */
public class OperatorArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        String operators = "/v2/merchants/{merchantNo}/stores/{storeNo}/operators";
        routes.add("GET", operators, this::list);
        routes.add("POST", operators, this::add);
        routes.add("GET", operators + "/{loginName}", call -> json(operator(call, true)));
        routes.add("PUT", operators + "/{loginName}", this::update);
        routes.add("DELETE", operators + "/{loginName}", call -> {
            end(call, call.state.users.remove(operator(call, false).loginName));
            return null;
        });
    }

    /**
     * The operator in the path, of the store in the path; the caller is the merchant's manager, or
     * (when self is true) that operator.
     */
    private static State.User operator(Call call, boolean self) throws Refusal {
        State.User user = call.session();
        boolean own = self && user.loginName.equals(call.path("loginName")) && user.mrchNo.equals(call.path("merchantNo"));
        State.Store store = StoreArea.store(call, own ? user : StoreArea.manager(call));
        State.User operator = call.state.users.get(call.path("loginName"));
        if (operator == null || !store.storeNo.equals(operator.storeNo)) {
            throw new Refusal(1606);
        }
        return operator;
    }

    private static Map<String, Object> json(State.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("loginName", user.loginName);
        json.put("operName", user.operName);
        json.put("operState", user.usrStatus);
        json.put("usrType", user.usrType);
        json.put("canRemit", String.valueOf(user.canRemit));
        json.put("operMobile", user.operMobile);
        json.put("operEmail", user.operEmail);
        return json;
    }

    private Map<String, Object> list(Call call) throws Refusal {
        State.Store store = StoreArea.store(call, StoreArea.manager(call));
        List<Object> operators = new ArrayList<>();
        for (State.User user : call.state.users.values()) {
            if (store.storeNo.equals(user.storeNo)) {
                operators.add(json(user));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", operators.size());
        answer.put("operators", operators);
        return answer;
    }

    /** Name, operator name and mobile are needed (1002); a taken name is 1604, a bad name or mobile 1605. */
    private Map<String, Object> add(Call call) throws Refusal {
        State.Store store = StoreArea.store(call, StoreArea.manager(call));
        String loginName = call.param("loginName");
        if (loginName == null || call.param("operName") == null || call.param("operMobile") == null) {
            throw new Refusal(1002);
        }
        // The name goes into the app's URLs unencoded: letters, digits and _ only.
        if (!loginName.matches("\\w{6,12}")) {
            throw new Refusal(1605);
        }
        if (call.state.users.containsKey(loginName)) {
            throw new Refusal(1604);
        }
        State.User user = new State.User();
        user.loginName = loginName;
        user.usrType = 2;
        user.mrchNo = store.mrchNo;
        user.storeNo = store.storeNo;
        user.operName = call.param("operName");
        user.operMobile = mobile(call, "");
        user.operEmail = StoreArea.given(call, "operEmail", "");
        reset(user);
        call.state.users.put(loginName, user);
        return null;
    }

    /** The mobile given, checked (1605), or the old one. */
    private static String mobile(Call call, String old) throws Refusal {
        String mobile = StoreArea.given(call, "operMobile", old);
        if (!mobile.equals(old) && !mobile.matches("1\\d{10}")) {
            throw new Refusal(1605);
        }
        return mobile;
    }

    private static void reset(State.User user) {
        user.password = user.loginName.substring(Math.max(0, user.loginName.length() - 6));
        user.hasLogin = false;
    }

    /** Applies the fields given; a state other than enabled/disabled is 1001. */
    private Map<String, Object> update(Call call) throws Refusal {
        State.User user = operator(call, false);
        String state = StoreArea.given(call, "operState", user.usrStatus);
        if (!state.equals("enabled") && !state.equals("disabled")) {
            throw new Refusal(1001);
        }
        user.operMobile = mobile(call, user.operMobile);
        user.usrStatus = state;
        user.operName = StoreArea.given(call, "operName", user.operName);
        user.operEmail = StoreArea.given(call, "operEmail", user.operEmail);
        if ("true".equals(call.param("resetPassFlag"))) {
            reset(user);
        }
        if (call.param("isStoreManager") != null) {
            user.usrType = "true".equals(call.param("isStoreManager")) ? 3 : 2;
        }
        user.canRemit = Boolean.parseBoolean(StoreArea.given(call, "canRemit", String.valueOf(user.canRemit)));
        if (state.equals("disabled")) {
            end(call, user);
        }
        return null;
    }

    private static void end(Call call, State.User user) {
        call.state.sessions.values().removeIf(session -> session == user);
    }
}
