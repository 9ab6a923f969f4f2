// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Devices: the query of a reader by its serial number (DeviceInfoQueryBySnMsg). */
public class DeviceArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/devices/{sn}", this::query);
    }

    /** A reader is legal for the merchant it belongs to; an unknown one is neither legal nor active. */
    private Map<String, Object> query(Call call) throws Refusal {
        State.User user = call.session();
        State.Device device = call.state.devices.get(call.path("sn"));
        boolean legal = device != null && device.mrchNo.equals(user.mrchNo) && device.mrchNo.equals(call.param("mrchNo"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sn", call.path("sn"));
        answer.put("ksn", "");
        answer.put("isActive", String.valueOf(device != null && device.isActive));
        answer.put("isAuthroized", String.valueOf(device != null && device.isAuthorized));
        answer.put("productId", 1);
        answer.put("isLegal", String.valueOf(legal));
        return answer;
    }
}
