// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import com.newland.mtype.util.ISOUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Devices: the query of a reader (DeviceInfoQueryBySnMsg, by KSN DeviceInfoQueryByKsnMsg), the two
 * steps of its mutual authentication (Device*MutualAuthenticationMsg) and its activation in a store
 * (DeviceActive*Msg). The path names the reader by serial number, or by KSN with deviceQtype=ksn.
 */
public class DeviceArea implements Area {

    /** The mutual authentications under way: reader's serial number to {session key, backend's random}. */
    public static class Authentications {
        public final Map<String, byte[][]> pending = new HashMap<>();
    }

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/devices/{sn}", this::query);
        routes.add("PUT", "/v2/devices/{sn}/authorizations/{authorization}/steps/{step}", this::authenticate);
        routes.add("POST", "/v2/devices/{sn}/activiations", this::activate);
    }

    /** The reader named in the path; null if none. */
    private static State.Device find(Call call) {
        if (!"ksn".equals(call.param("deviceQtype"))) {
            return call.state.devices.get(call.path("sn"));
        }
        for (State.Device device : call.state.devices.values()) {
            if (call.path("sn").equals(device.ksn)) {
                return device;
            }
        }
        return null;
    }

    /** The reader named in the path, one of the user's merchant: 1401 unknown, 1006 another merchant's. */
    private static State.Device reader(Call call, State.User user) throws Refusal {
        State.Device device = find(call);
        if (device == null) {
            throw new Refusal(1401);
        }
        if (!device.mrchNo.equals(user.mrchNo)) {
            throw new Refusal(1006);
        }
        return device;
    }

    /** A reader is legal for the merchant it belongs to; an unknown one is neither legal nor active. */
    private Map<String, Object> query(Call call) throws Refusal {
        State.User user = call.session();
        State.Device device = find(call);
        boolean legal = device != null && device.mrchNo.equals(user.mrchNo) && device.mrchNo.equals(call.param("mrchNo"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sn", device != null ? device.sn : call.path("sn"));
        answer.put("ksn", device != null ? device.ksn : "");
        answer.put("isActive", String.valueOf(device != null && device.isActive));
        answer.put("isAuthroized", String.valueOf(device != null && device.isAuthorized));
        answer.put("productId", 1);
        answer.put("isLegal", String.valueOf(legal));
        return answer;
    }

    /**
     * Mutual authentication with DES, each side proving that it holds the reader's main key. Step 1
     * takes the reader's random (dRandom) and answers a fresh session key under the main key (dWK),
     * the backend's random (sRamdom) and dRandom under the session key (sSecure), which only a
     * holder of the main key can make. Step 2 takes dSecure, the backend's random under the session
     * key, which only a reader that opened dWK can make: the reader is then authorised (else 1403;
     * 1402 without step 1).
     */
    private Map<String, Object> authenticate(Call call) throws Refusal {
        State.Device device = reader(call, call.session());
        Map<String, byte[][]> pending = call.state.part(Authentications.class).pending;
        if ("1".equals(call.path("step"))) {
            if (call.param("dRandom") == null) {
                throw new Refusal(1002);
            }
            byte[] key = TransferArea.random(16);
            byte[] sRandom = TransferArea.random(8);
            pending.put(device.sn, new byte[][] {key, sRandom});
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sRamdom", ISOUtils.hexString(sRandom));
            answer.put("sSecure", ISOUtils.hexString(TransferArea.des3(key, ISOUtils.hex2byte(call.param("dRandom")), true)));
            answer.put("dWK", ISOUtils.hexString(TransferArea.des3(ISOUtils.hex2byte(device.mainKey), key, true)));
            return answer;
        }
        byte[][] session = pending.remove(device.sn);
        if (session == null || !"2".equals(call.path("step"))) {
            throw new Refusal(1402);
        }
        if (!ISOUtils.hexString(TransferArea.des3(session[0], session[1], true)).equalsIgnoreCase(call.param("dSecure"))) {
            throw new Refusal(1403);
        }
        device.isAuthorized = true;
        return null;
    }

    /**
     * Activates an authorised reader (else 1410) not yet active (else 1405) in a store of the merchant
     * (else 1004), the user's own unless a merchant manager (else 1407).
     */
    private Map<String, Object> activate(Call call) throws Refusal {
        State.User user = call.session();
        State.Device device = reader(call, user);
        State.Store store = StoreArea.store(call, user, call.param("store"));
        if (!device.isAuthorized) {
            throw new Refusal(1410);
        }
        if (device.isActive) {
            throw new Refusal(1405);
        }
        device.storeNo = store.storeNo;
        device.isActive = true;
        return null;
    }
}
