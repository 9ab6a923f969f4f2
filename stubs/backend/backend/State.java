// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend's data, in memory and seeded anew for each start: a merchant, its store, one user
 * of each type (plus a disabled operator), the simulated card reader, a second reader of the
 * merchant not yet authorised nor activated in a store, and a few cards. The shared records live
 * here; an area keeps its own data in a class of its own, reached with part().
 * Calls are served one at a time, so nothing here needs locking.
 */
public class State {

    public static class Merchant {
        public String mrchNo, mrchName;
        /** Transfer channel, 1..6 (TransChannel). */
        public int transferChannel;
    }

    public static class Store {
        public String storeNo, mrchNo, storeName, storeAddr, location, lnkmName, lnkmMobile, lnkmEmail;
        public String managerPwd;
    }

    public static class User {
        public String loginName, password;
        /** 1 merchant manager, 2 store operator, 3 store manager. */
        public int usrType;
        /** "enabled" or "disabled". */
        public String usrStatus = "enabled";
        /** The store of a store user; "" for a merchant manager. */
        public String mrchNo, storeNo = "";
        public String operName, operMobile = "", operEmail = "";
        public boolean canRemit;
        /** False until the first password change. */
        public boolean hasLogin = true;
    }

    public static class Device {
        /** The store is "" until the reader is activated in one. */
        public String sn, ksn, mrchNo, storeNo;
        /** Main key (double-length 3DES, hex) of the reader; work keys are issued under it. */
        public String mainKey;
        public boolean isActive = true, isAuthorized = true;
    }

    public static class AppVersion {
        public String appId, appName;
        public int minVer, currVer;
    }

    public final Map<String, Merchant> merchants = new LinkedHashMap<>();
    public final Map<String, Store> stores = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Card number to balance (yuan). */
    public final Map<String, BigDecimal> cards = new LinkedHashMap<>();
    /** Card number to its PIN (each seeded card: 123456). */
    public final Map<String, String> pins = new LinkedHashMap<>();
    /** Card number to its issuing bank. */
    public final Map<String, String> banks = new LinkedHashMap<>();
    public final Map<String, AppVersion> appVersions = new LinkedHashMap<>();
    /** Access token to the logged-in user. */
    public final Map<String, User> sessions = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();

    public State() {
        Merchant merchant = new Merchant();
        merchant.mrchNo = "898320153991702";
        merchant.mrchName = "测试商户";
        merchant.transferChannel = 1;
        merchants.put(merchant.mrchNo, merchant);

        Store store = new Store();
        store.storeNo = "10000001";
        store.mrchNo = merchant.mrchNo;
        store.storeName = "一号店";
        store.storeAddr = "福州市软件大道1号";
        store.location = "119.30,26.08";
        store.lnkmName = "陈店长";
        store.lnkmMobile = "13800000001";
        store.lnkmEmail = "store1@example.com";
        store.managerPwd = "888888";
        stores.put(store.storeNo, store);

        addUser("mgr01", 1, "", "林经理", true);
        addUser("sm01", 3, store.storeNo, "陈店长", true);
        addUser("op01", 2, store.storeNo, "王收银", false);
        addUser("op02", 2, store.storeNo, "赵收银", false).usrStatus = "disabled";

        Device device = new Device();
        device.sn = "ME310000000001";
        device.mrchNo = merchant.mrchNo;
        device.storeNo = store.storeNo;
        device.ksn = "FFFF9876543210E00001";
        device.mainKey = "0123456789ABCDEFFEDCBA9876543210";
        devices.put(device.sn, device);
        Device unbound = new Device();
        unbound.sn = "ME310000000002";
        unbound.ksn = "FFFF9876543210E00002";
        unbound.mrchNo = merchant.mrchNo;
        unbound.storeNo = "";
        unbound.mainKey = "FEDCBA98765432100123456789ABCDEF";
        unbound.isActive = false;
        unbound.isAuthorized = false;
        devices.put(unbound.sn, unbound);

        cards.put("6222020000000000001", new BigDecimal("1000.00"));
        cards.put("6222020000000000002", new BigDecimal("50.00"));
        cards.put("6222020000000000003", new BigDecimal("0.00"));
        for (String card : cards.keySet()) {
            pins.put(card, "123456");
        }
        banks.put("6222020000000000001", "中国工商银行");
        banks.put("6222020000000000002", "中国建设银行");
        banks.put("6222020000000000003", "中国农业银行");

        AppVersion app = new AppVersion();
        app.appId = "com.newland.mpos.jsums";
        app.appName = "jsums";
        app.minVer = 1;
        app.currVer = 1;
        appVersions.put(app.appId, app);
    }

    private User addUser(String loginName, int usrType, String storeNo, String operName, boolean canRemit) {
        User user = new User();
        user.loginName = loginName;
        user.password = "123456";
        user.usrType = usrType;
        user.mrchNo = "898320153991702";
        user.storeNo = storeNo;
        user.operName = operName;
        user.canRemit = canRemit;
        users.put(loginName, user);
        return user;
    }

    /** The data an area keeps for itself: one instance of the given class (public no-argument constructor), made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type) {
        try {
            if (!parts.containsKey(type)) {
                parts.put(type, type.getDeclaredConstructor().newInstance());
            }
            return (T) parts.get(type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
