// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The orders of other apps that pay through this one (paylib): an order's authorisation before its
 * payment (orders/payAuth) or its void (orders/cancelAuth), which opens a session for the app's store
 * in which the app runs that transaction; the order after it (orders/{orderNo}); and the calling
 * app's own queries through RemoteService (orders/synchronizations, orders/batchQueryOrders).
 * One order per external order number (extOrderNo) and merchant. Its state is that of the payment in
 * Transfers that carries its orderNo: "00" paid, "02" once voided, else "01".
 * The calling app signs each request (X-Xposp-Authorization, SHA1withRSA in Base64) over the fields
 * sent, joined as paylib's Utils.getSignData joins them; the stand-in checks it with the public key
 * registered for the appAccessKeyId (2502). Answers about orders are signed the same way with the
 * backend's own key (backend.p12).
 */
public class OrderArea implements Area {

    /** An app registered to pay for a merchant's store, with its RSA public key (Base64 X.509). */
    public static class App {
        public String appAccessKeyId, mrchNo, storeNo, publicKey;
    }

    /** One order; its sent fields are named as paylib's OrderInfo. */
    public static class Order {
        public String orderNo, extOrderNo, mrchNo, amount, currency, timestamp, ext01, ext02, ext03;
        public transient String appAccessKeyId, storeNo;
    }

    /**
     * call.state.part(OrderArea.Data.class): the apps registered and the orders, oldest first (an
     * order's number is 2000000000000000 plus its place among them, from 1).
     */
    public static class Data {
        public final Map<String, App> apps = new HashMap<>();
        public final List<Order> orders = new ArrayList<>();
        /** The order that each session opened by an authorisation is for. */
        final Map<String, Order> sessions = new HashMap<>();

        public Data() {
            App app = new App();
            app.appAccessKeyId = "TESTAPP";
            app.mrchNo = "898320153991702";
            app.storeNo = "10000001";
            // the public key of the example app com.example.shop.ShopActivity, which holds its private key
            app.publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtzZ2cZW+y5nn3GTx9zDx4K5eCaQ65xv1yC1bpjPvqSkuKoILMFGI3B1jATfZT"
                    + "l5KHcOAUo18kjODR88wE11In6KRa4dmDfhLWrIXM8/xhJDCUUA/zxa3VaOkGQwqZ2jAWTwuVPd9A2GOrg/tDS5cvljx8BLXOtMMF"
                    + "PT8GxWm10wIDAQAB";
            apps.put(app.appAccessKeyId, app);
        }
    }

    @Override
    public void addRoutes(Routes routes) {
        routes.add("POST", "/v2/orders/payAuth", this::payAuth);
        routes.add("POST", "/v2/orders/cancelAuth", this::cancelAuth);
        routes.add("GET", "/v2/orders/{orderNo}", this::order);
        routes.add("POST", "/v2/orders/synchronizations", this::synchronize);
        routes.add("POST", "/v2/orders/batchQueryOrders", this::query);
    }

    /**
     * A new order: 1002 a field missing, 1001 not an amount (yuan, up to two decimals, above 0), 1303
     * the merchant has an order of that extOrderNo already.
     */
    private Map<String, Object> payAuth(Call call) throws Refusal {
        Map<String, String> request = signed(call);
        Data data = call.state.part(Data.class);
        String amount = TransferArea.required(request, "amount");
        TransferArea.required(request, "currency");
        if (!amount.matches("\\d{1,10}(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            throw new Refusal(1001);
        }
        if (find(data, request.get("mrchNo"), null, TransferArea.required(request, "extOrderNo")) != null) {
            throw new Refusal(1303);
        }
        Order order = new Order();
        order.orderNo = String.valueOf(2000000000000001L + data.orders.size());
        order.extOrderNo = request.get("extOrderNo");
        order.mrchNo = request.get("mrchNo");
        order.amount = new BigDecimal(amount).setScale(2).toPlainString();
        order.currency = request.get("currency");
        order.timestamp = Call.now();
        order.ext01 = request.get("ext01");
        order.ext02 = request.get("ext02");
        order.ext03 = request.get("ext03");
        order.appAccessKeyId = request.get("appAccessKeyId");
        order.storeNo = data.apps.get(order.appAccessKeyId).storeNo;
        data.orders.add(order);
        return authorised(call, order);
    }

    /** The void of a paid order: 1008 no such order of the app, 2511 not paid, 1007 voided already. */
    private Map<String, Object> cancelAuth(Call call) throws Refusal {
        Map<String, String> request = signed(call);
        Order order = found(call, request.get("appAccessKeyId"), request.get("mrchNo"), TransferArea.required(request, "orderNo"),
                TransferArea.required(request, "extOrderNo"));
        String status = status(payment(call, order));
        if (!"00".equals(status)) {
            throw new Refusal("01".equals(status) ? 2511 : 1007);
        }
        return authorised(call, order);
    }

    /** A session for the order's store (X-Xposp-AccessToken) and what the app shows of the order. */
    private static Map<String, Object> authorised(Call call, Order order) {
        State.User user = new State.User();
        user.loginName = order.appAccessKeyId;
        user.operName = order.appAccessKeyId;
        user.usrType = 2;
        user.mrchNo = order.mrchNo;
        user.storeNo = order.storeNo;
        String token = UUID.randomUUID().toString().replace("-", "");
        call.state.sessions.put(token, user);
        call.state.part(Data.class).sessions.put(token, order);
        call.answerHeader("X-Xposp-AccessToken", token);
        State.Merchant merchant = call.state.merchants.get(order.mrchNo);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderNo", order.orderNo);
        answer.put("storeNo", order.storeNo);
        answer.put("mrchName", merchant.mrchName);
        answer.put("amount", order.amount);
        answer.put("transferChannel", merchant.transferChannel);
        return answer;
    }

    /** The order, in a session: 1302 unknown app, 1304 not the merchant's, 1008 no such order of the app. */
    private Map<String, Object> order(Call call) throws Refusal {
        call.session();
        Order order = found(call, call.param("appAccessKeyId"), call.param("mrchNo"), call.path("orderNo"), null);
        return signedAnswer(call, info(call, order));
    }

    /** The order of the extOrderNo (1008 none of the app). */
    private Map<String, Object> synchronize(Call call) throws Refusal {
        Map<String, String> request = signed(call);
        Order order = found(call, request.get("appAccessKeyId"), request.get("mrchNo"), null,
                TransferArea.required(request, "extOrderNo"));
        return signedAnswer(call, info(call, order));
    }

    /**
     * A page of the app's orders of the merchant, those matching each of extOrderNo, orderStatus and
     * ext01..03 that is given; startIndex counts from 1 (1001 unless startIndex and pageSize are above 0).
     */
    private Map<String, Object> query(Call call) throws Refusal {
        Map<String, String> request = signed(call);
        int startIndex = number(TransferArea.required(request, "startIndex"));
        int pageSize = number(TransferArea.required(request, "pageSize"));
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Order order : call.state.part(Data.class).orders) {
            Map<String, Object> info = info(call, order);
            boolean match = order.appAccessKeyId.equals(request.get("appAccessKeyId")) && order.mrchNo.equals(request.get("mrchNo"));
            for (String field : new String[] {"extOrderNo", "orderStatus", "ext01", "ext02", "ext03"}) {
                String wanted = request.get(field);
                match &= wanted == null || wanted.isEmpty() || wanted.equals(info.get(field));
            }
            if (match) {
                matching.add(info);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", matching.size());
        answer.put("startIndex", startIndex);
        answer.put("pageSize", pageSize);
        answer.put("orders", matching.subList(Math.min(startIndex - 1, matching.size()),
                Math.min(startIndex - 1 + pageSize, matching.size())));
        return signedAnswer(call, answer);
    }

    /** What OrderInfo holds: the order, its state and its payment's transRefNo. */
    private static Map<String, Object> info(Call call, Order order) {
        Map<String, Object> info = TransferArea.asMap(order);
        Transfers.Paylog payment = payment(call, order);
        info.put("orderStatus", status(payment));
        if (payment != null) {
            info.put("transRefNo", payment.transRefNo);
        }
        return info;
    }

    /** The order's payment: the consume of its orderNo that went through, else the last one tried. */
    private static Transfers.Paylog payment(Call call, Order order) {
        Transfers.Paylog payment = null;
        for (Transfers.Paylog paylog : call.state.part(Transfers.class).paylogs) {
            if ("consume".equals(paylog.transType) && order.orderNo.equals(paylog.orderNo)
                    && (payment == null || !"2".equals(paylog.status))) {
                payment = paylog;
            }
        }
        return payment;
    }

    /** The state of the order of the payment: "00" paid, "02" paid and voided (TransStatus.CANCEL), "01" not paid. */
    private static String status(Transfers.Paylog payment) {
        String status = payment == null ? null : payment.status;
        return "1".equals(status) ? "00" : "4".equals(status) ? "02" : "01";
    }

    /** The session of the cancel's call when an order's authorisation opened it for that payment. */
    static boolean authorises(Call call, Transfers.Paylog payment) {
        Order order = call.state.part(Data.class).sessions.get(call.header("X-Xposp-AccessToken"));
        return order != null && payment != null && order.orderNo.equals(payment.orderNo);
    }

    /** The order by orderNo or extOrderNo of the app and merchant (1008 if none; 1302, 1304 as signed()). */
    private static Order found(Call call, String appAccessKeyId, String mrchNo, String orderNo, String extOrderNo) throws Refusal {
        Data data = call.state.part(Data.class);
        app(data, appAccessKeyId, mrchNo);
        Order order = find(data, mrchNo, orderNo, extOrderNo);
        if (order == null || !order.appAccessKeyId.equals(appAccessKeyId)
                || extOrderNo != null && !extOrderNo.equals(order.extOrderNo)) {
            throw new Refusal(1008);
        }
        return order;
    }

    private static Order find(Data data, String mrchNo, String orderNo, String extOrderNo) {
        for (Order order : data.orders) {
            if (order.mrchNo.equals(mrchNo) && (orderNo != null ? orderNo.equals(order.orderNo) : extOrderNo.equals(order.extOrderNo))) {
                return order;
            }
        }
        return null;
    }

    /** The app: 1002 no appAccessKeyId or mrchNo, 1302 unknown, 1304 registered for another merchant. */
    private static App app(Data data, String appAccessKeyId, String mrchNo) throws Refusal {
        if (appAccessKeyId == null || mrchNo == null) {
            throw new Refusal(1002);
        }
        App app = data.apps.get(appAccessKeyId);
        if (app == null) {
            throw new Refusal(1302);
        }
        if (!app.mrchNo.equals(mrchNo)) {
            throw new Refusal(1304);
        }
        return app;
    }

    /** The request's fields ("payload"), from a registered app, signed with its key (else 2502). */
    private static Map<String, String> signed(Call call) throws Refusal {
        Map<String, String> request = TransferArea.payload(call.param("payload"));
        App app = app(call.state.part(Data.class), request.get("appAccessKeyId"), request.get("mrchNo"));
        String signature = call.header("X-Xposp-Authorization");
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(app.publicKey))));
            verifier.update(signData(request).getBytes("UTF-8"));
            if (signature != null && verifier.verify(Base64.getMimeDecoder().decode(signature))) {
                return request;
            }
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            // not a signature of the app's key
        }
        throw new Refusal(2502);
    }

    /** The answer, with the backend's signature of it in X-Xposp-Authorization. */
    private static Map<String, Object> signedAnswer(Call call, Map<String, Object> answer) {
        StringBuilder text = new StringBuilder(signData(answer));
        if (answer.get("orders") != null) {
            for (Object order : (List<?>) answer.get("orders")) {
                text.append('&').append(signData((Map<?, ?>) order));
            }
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(Backend.KEYSTORE)) {
                keys.load(in, Backend.KEYSTORE_PASSWORD.toCharArray());
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign((PrivateKey) keys.getKey("backend", Backend.KEYSTORE_PASSWORD.toCharArray()));
            signer.update(text.toString().getBytes("UTF-8"));
            call.answerHeader("X-Xposp-Authorization", Base64.getEncoder().encodeToString(signer.sign()));
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** The signed text of the fields: name=value, by name, '&' between, empty ones and lists left out. */
    static String signData(Map<?, ?> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> field : new TreeMap<>(fields).entrySet()) {
            Object value = field.getValue();
            if (value != null && !(value instanceof List) && !value.toString().isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(value);
            }
        }
        return text.toString();
    }

    private static int number(String text) throws Refusal {
        if (!text.matches("\\d{1,9}") || Integer.parseInt(text) <= 0) {
            throw new Refusal(1001);
        }
        return Integer.parseInt(text);
    }
}
