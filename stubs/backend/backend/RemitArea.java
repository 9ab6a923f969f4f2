// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remittance (对外付款): the merchant's paying accounts (QueryPaymentAccountsMsg), its payment
 * password, set, verified and changed (AddPaymentPwMsg, VerifyPaymentPwMsg, ModifyPaymentPwMsg),
 * the saved payees (QueryReceiptAccountsMsg, AddReceiptAccountMsg), the payment (PaymentMsg) and
 * the history (QueryPaymentHistoryMsg). Requests carry a JSON "payload"; payment passwords arrive as
 * the MD5 (hex) of the text. The payment's signData is recorded without a check: the app holds no
 * signing key (TransService's placeholder), so it sends none, and the stand-in has none either.
 */
public class RemitArea implements Area {

    /** The remittance data of each merchant, by mrchNo: call.state.part(RemitArea.Data.class). */
    public static class Data {
        public final Map<String, Merchant> merchants = new HashMap<>();
        /** The number of the last payment (transRefNo). */
        long lastRefNo = 1000000000000000L;

        public Data() {
            Merchant merchant = new Merchant();
            merchant.isRegisterRemit = true;
            merchant.payPwd = "e10adc3949ba59abbe56e057f20f883e"; // MD5 of 123456
            merchant.rmtAccounts.add(record("rmtAccNo", "6222000000000001", "rmtBankName", "中国工商银行"));
            merchants.put("898320153991702", merchant);
        }
    }

    public static class Merchant {
        public boolean isRegisterRemit;
        /** The payment password's MD5 (hex); null until the merchant sets one. */
        public String payPwd;
        /** Paying accounts: rmtAccNo, rmtBankName. */
        public final List<Map<String, Object>> rmtAccounts = new ArrayList<>();
        /** Saved payees, newest first: ReceiptAccount's fields (rmtAccNo the account paying them). */
        public final List<Map<String, Object>> bnyAccounts = new ArrayList<>();
        /** Payments, newest first: PaymentInfo's fields. */
        public final List<Map<String, Object>> payInfos = new ArrayList<>();
    }

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/remit/rmtAccount", this::accounts);
        routes.add("POST", "/v2/remit/payPwd", this::setPassword);
        routes.add("PUT", "/v2/remit/payPwd", this::changePassword);
        routes.add("PUT", "/v2/remit/verifyPayPwd", this::verifyPassword);
        routes.add("GET", "/v2/remit/bnyAccount", call -> page(call, merchant(call).bnyAccounts, "bnyAccounts"));
        routes.add("POST", "/v2/remit/bnyAccount", this::addPayee);
        routes.add("POST", "/v2/remit/pay", this::pay);
        routes.add("GET", "/v2/remit/pay", call -> page(call, merchant(call).payInfos, "payInfos"));
    }

    private Map<String, Object> accounts(Call call) throws Refusal {
        String mrchNo = call.session().mrchNo;
        Merchant merchant = call.state.part(Data.class).merchants.getOrDefault(mrchNo, new Merchant());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mrchNo", mrchNo);
        answer.put("isSetPayPwd", merchant.payPwd != null);
        answer.put("isRegisterRemit", merchant.isRegisterRemit);
        answer.put("rmtAccounts", merchant.rmtAccounts);
        return answer;
    }

    /** 1503 when a password is set already. */
    private Map<String, Object> setPassword(Call call) throws Refusal {
        Merchant merchant = merchant(call);
        String password = TransferArea.required(payload(call), "password");
        if (merchant.payPwd != null) {
            throw new Refusal(1503);
        }
        merchant.payPwd = password;
        return null;
    }

    /** 1504 when none is set, 1502 when the old one is wrong. */
    private Map<String, Object> changePassword(Call call) throws Refusal {
        Merchant merchant = merchant(call);
        Map<String, String> payload = payload(call);
        if (merchant.payPwd == null) {
            throw new Refusal(1504);
        }
        if (!merchant.payPwd.equalsIgnoreCase(payload.get("orginPasswd"))) {
            throw new Refusal(1502);
        }
        merchant.payPwd = TransferArea.required(payload, "newPasswd");
        return null;
    }

    private Map<String, Object> verifyPassword(Call call) throws Refusal {
        checkPassword(merchant(call), payload(call).get("password"));
        return null;
    }

    /** 1504 when no password is set, 1501 when the given one is not it. */
    private static void checkPassword(Merchant merchant, String password) throws Refusal {
        if (merchant.payPwd == null) {
            throw new Refusal(1504);
        }
        if (!merchant.payPwd.equalsIgnoreCase(password)) {
            throw new Refusal(1501);
        }
    }

    private Map<String, Object> addPayee(Call call) throws Refusal {
        Map<String, String> payee = payload(call);
        savePayee(merchant(call), TransferArea.required(payee, "rmtAccNo"), TransferArea.required(payee, "bnyAccNo"),
                payee.get("bnyAccName"), payee.get("bnyBankName"), payee.get("bnyBankProvince"), payee.get("bnyBankCity"));
        return null;
    }

    /** A payee saved again replaces the one with its account number, and comes first. */
    private static void savePayee(Merchant merchant, String rmtAccNo, String bnyAccNo, String bnyAccName,
            String bnyBankName, String province, String city) {
        merchant.bnyAccounts.removeIf(payee -> rmtAccNo.equals(payee.get("rmtAccNo")) && bnyAccNo.equals(payee.get("bnyAccNo")));
        merchant.bnyAccounts.add(0, record("bnyAccNo", bnyAccNo, "bnyAccName", bnyAccName, "bnyBankName", bnyBankName,
                "bnyBankProvince", province, "bnyBankCity", city, "rmtAccNo", rmtAccNo));
    }

    /**
     * PayInfoRequest's fields. 1005 for a user who may not remit; the payment password as in
     * verify; 1001 for an account not the merchant's or an amount not above zero. The payment
     * succeeds at once (transStatus 1) and is kept in the history; isFavoriteBnyAcc saves the payee.
     */
    private Map<String, Object> pay(Call call) throws Refusal {
        State.User user = call.session();
        Merchant merchant = merchant(call);
        Map<String, String> pay = payload(call);
        if (!user.canRemit) {
            throw new Refusal(1005);
        }
        checkPassword(merchant, pay.get("payPwd"));
        String rmtAccNo = TransferArea.required(pay, "rmtAccNo");
        Map<String, Object> account = null;
        for (Map<String, Object> each : merchant.rmtAccounts) {
            account = rmtAccNo.equals(each.get("rmtAccNo")) ? each : account;
        }
        String bnyAmt = TransferArea.required(pay, "bnyAmt");
        if (account == null || !bnyAmt.matches("\\d+(\\.\\d+)?") || new BigDecimal(bnyAmt).signum() <= 0) {
            throw new Refusal(1001);
        }
        String bnyAccNo = TransferArea.required(pay, "bnyAccNo"), bnyAccName = TransferArea.required(pay, "bnyAccName");
        String bnyBankName = TransferArea.required(pay, "bnyBankName");
        String province = pay.get("bnyBankProvince"), city = pay.get("bnyBankCity");
        String transToken = TransferArea.required(pay, "transToken"), timestamp = Call.now();
        Data data = call.state.part(Data.class);
        // Nothing is debited here: the stub keeps no balance for a paying account, so any amount
        // above zero goes through, where a real remittance backend would move funds.
        merchant.payInfos.add(0, record("rmtAccNo", rmtAccNo, "rmtBankName", account.get("rmtBankName"), "bnyAccNo", bnyAccNo,
                "bnyBankName", bnyBankName, "bnyAmt", bnyAmt, "transStatus", "1", "timestamp", timestamp,
                "bnyAccName", bnyAccName, "province", province, "city", city));
        if ("true".equals(pay.get("isFavoriteBnyAcc"))) {
            savePayee(merchant, rmtAccNo, bnyAccNo, bnyAccName, bnyBankName, province, city);
        }
        return record("timestamp", timestamp, "rmtBankName", account.get("rmtBankName"), "bnyAccNo", bnyAccNo,
                "bnyAmt", bnyAmt, "bnyBankName", bnyBankName, "bnyAccName", bnyAccName, "rmtAccNo", rmtAccNo,
                "bnyBankProvince", province, "bnyBankCity", city, "transStatus", "1", "transCode", "2000",
                "transToken", transToken, "transRefNo", String.valueOf(++data.lastRefNo));
    }

    /** The rows of the account rmtAccNo from startIndex, at most pageSize; pageSize answers the rows given. */
    private static Map<String, Object> page(Call call, List<Map<String, Object>> all, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : all) {
            if (row.get("rmtAccNo").equals(call.param("rmtAccNo"))) {
                rows.add(row);
            }
        }
        int start = Math.min(number(call.param("startIndex")), rows.size());
        int end = Math.min(start + number(call.param("pageSize")), rows.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", rows.size());
        answer.put("startIndex", start);
        answer.put("pageSize", end - start);
        answer.put(key, new ArrayList<>(rows.subList(start, end)));
        return answer;
    }

    private static int number(String text) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The session's merchant's data; 1005 for a merchant not registered for remittance. */
    private static Merchant merchant(Call call) throws Refusal {
        Merchant merchant = call.state.part(Data.class).merchants.get(call.session().mrchNo);
        if (merchant == null || !merchant.isRegisterRemit) {
            throw new Refusal(1005);
        }
        return merchant;
    }

    /** The request's JSON payload, its values as text; 1002 when there is none, 1001 when it is not such JSON. */
    private static Map<String, String> payload(Call call) throws Refusal {
        try {
            return TransferArea.payload(call.param("payload"));
        } catch (RuntimeException e) {
            throw new Refusal(1001);
        }
    }

    /** A record of the given keys and values, in order. */
    public static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }
}
