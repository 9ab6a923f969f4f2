// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores: one store (QuerySingleStoreMsg), the merchant's stores (QueryBatchStoresMsg), a store's
 * update (UpdateStoreInfoMsg) and its card readers (QueryStoreDevicesMsg). A merchant manager
 * reaches every store of the merchant, a store user only their own (else 1407); listing and
 * editing are the merchant manager's (else 1603). Another merchant is 1003, an unknown store 1004.
 */
public class StoreArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/stores/{storeNo}", call -> json(call, store(call, call.session())));
        routes.add("GET", "/v2/merchants/{merchantNo}/stores", this::stores);
        routes.add("PUT", "/v2/merchants/{merchantNo}/stores/{storeNo}", this::update);
        routes.add("GET", "/v2/stores/{storeNo}/devices", this::devices);
    }

    /** The session's user, who must be a merchant manager of the merchant in the path. */
    static State.User manager(Call call) throws Refusal {
        State.User user = call.session();
        if (!user.mrchNo.equals(call.path("merchantNo"))) {
            throw new Refusal(1003);
        }
        if (user.usrType != 1) {
            throw new Refusal(1603);
        }
        return user;
    }

    /** The store in the path: one of the user's merchant, and the user's own unless a merchant manager. */
    static State.Store store(Call call, State.User user) throws Refusal {
        return store(call, user, call.path("storeNo"));
    }

    /** The store of the number: one of the user's merchant (else 1004), the user's own unless a merchant manager (else 1407). */
    static State.Store store(Call call, State.User user, String storeNo) throws Refusal {
        State.Store store = call.state.stores.get(storeNo);
        if (store == null || !store.mrchNo.equals(user.mrchNo)) {
            throw new Refusal(1004);
        }
        if (user.usrType != 1 && !store.storeNo.equals(user.storeNo)) {
            throw new Refusal(1407);
        }
        return store;
    }

    private static Map<String, Object> json(Call call, State.Store store) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("mrchNo", store.mrchNo);
        json.put("mrchName", call.state.merchants.get(store.mrchNo).mrchName);
        json.put("storeNo", store.storeNo);
        json.put("storeName", store.storeName);
        json.put("storeAddr", store.storeAddr);
        json.put("location", store.location);
        json.put("lnkmName", store.lnkmName);
        json.put("lnkmMobile", store.lnkmMobile);
        json.put("lnkmEmail", store.lnkmEmail);
        return json;
    }

    /** All the merchant's stores: the app asks for page 0 of size 0, i.e. all. */
    private Map<String, Object> stores(Call call) throws Refusal {
        State.User user = manager(call);
        List<Object> stores = new ArrayList<>();
        for (State.Store store : call.state.stores.values()) {
            if (store.mrchNo.equals(user.mrchNo)) {
                stores.add(json(call, store));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", stores.size());
        answer.put("stores", stores);
        return answer;
    }

    /** Takes the fields given; the app sends them all, the unchanged ones with their old values. */
    private Map<String, Object> update(Call call) throws Refusal {
        State.Store store = store(call, manager(call));
        store.storeName = given(call, "storeName", store.storeName);
        store.storeAddr = given(call, "storeAddr", store.storeAddr);
        store.lnkmName = given(call, "lnkmName", store.lnkmName);
        store.lnkmMobile = given(call, "lnkmMobile", store.lnkmMobile);
        store.lnkmEmail = given(call, "lnkmEmail", store.lnkmEmail);
        return null;
    }

    /** The parameter, or the old value when it is absent. */
    static String given(Call call, String name, String old) {
        return call.param(name) != null ? call.param(name) : old;
    }

    private Map<String, Object> devices(Call call) throws Refusal {
        State.Store store = store(call, call.session());
        List<Object> devices = new ArrayList<>();
        for (State.Device device : call.state.devices.values()) {
            if (store.storeNo.equals(device.storeNo)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("devSn", device.sn);
                devices.add(json);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("devices", devices);
        return answer;
    }
}
