// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.util.MacUtils;
import com.newland.xposp.transfer.req.PaymentRequest;
import com.newland.xposp.webservice.v2.trans.model.ReqParams;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Card transactions: sign-up (working keys under the reader's main key), trans tokens, consume,
 * its synchronisation, IC script upload, e-signature upload, the bill for printing and receipt
 * sending. The data is in Transfers.
 */
public class TransferArea implements Area {

    /** The issuers' master key, from which each chip card's key is derived (EMV option A). */
    static final String ISSUER_MASTER_KEY = "404142434445464748494A4B4C4D4E4F";
    /** The bank that acquires the merchants' card payments, named on each bill. */
    public static final String ACQUIRING_BANK = "中国银行";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/transfers/signup", this::signup);
        routes.add("POST", "/v2/transfers/transtokens/", this::transToken);
        routes.add("POST", "/v2/transfers/consume/", this::consume);
        routes.add("POST", "/v2/transfers/{transType}/synchronizations", this::synchronize);
        routes.add("POST", "/v2/transfers/scriptUpload/icScriptUpload", this::icScripts);
        routes.add("POST", "/v2/transfers/{transType}/elecsignuploads", this::elecsign);
        routes.add("GET", "/v2/transfers/{transType}/billInfo", this::billInfo);
        routes.add("POST", "/v2/transfers/{transType}/billsenders/", this::sendReceipt);
    }

    /** New PIN, track and MAC keys for the reader, sent 3DES-ECB under its main key. */
    private Map<String, Object> signup(Call call) throws Refusal {
        State.Device device = device(call, call.session(), call.param("deviceSn"));
        byte[] mainKey = ISOUtils.hex2byte(device.mainKey);
        String[] keys = new String[3];
        Map<String, Object> answer = new LinkedHashMap<>();
        String[] names = {"pik", "trk", "mak"};
        for (int i = 0; i < keys.length; i++) {
            byte[] key = random(16);
            keys[i] = ISOUtils.hexString(key);
            answer.put(names[i], ISOUtils.hexString(des3(mainKey, key, true)));
        }
        call.state.part(Transfers.class).workKeys.put(device.sn, keys);
        answer.put("timestamp", Call.now());
        return answer;
    }

    private Map<String, Object> transToken(Call call) throws Refusal {
        String token = UUID.randomUUID().toString().replace("-", "");
        call.state.part(Transfers.class).transTokens.put(token, call.session());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("transToken", token);
        answer.put("timestamp", Call.now());
        return answer;
    }

    /**
     * Refuses a request that fails the session, the trans token (unknown 1001, used 1014), the
     * reader, its keys (2303) or the MAC (1011); records the others. A card that is unknown (2014),
     * has another PIN (2055) or too small a balance (2051) is declined, status "2"; else the card
     * pays, status "1", and a chip card gets the issuer's answer in tag 91.
     */
    private Map<String, Object> consume(Call call) throws Refusal {
        State.User user = call.session();
        Map<String, String> request = payload(call.param("consumeReqPayload"));
        useToken(call, user, "consume", request);
        String[] keys = keys(call, user, PaymentRequest.class, request);
        BigDecimal amount = new BigDecimal(request.get("amount")).movePointLeft(2);
        if (amount.signum() <= 0) {
            throw new Refusal(1001);
        }
        String track = track(keys, request);
        Transfers.Paylog paylog = record(call, user, "consume", request);
        paylog.pan = track.substring(0, track.indexOf('D'));
        paylog.expireDate = track.substring(track.indexOf('D') + 1, track.indexOf('D') + 5);
        paylog.deviceSn = request.get("deviceSn");
        paylog.amount = amount.toPlainString();
        BigDecimal balance = call.state.cards.get(paylog.pan);
        paylog.status = "2";
        if (balance == null) {
            paylog.transCode = "2014";
        } else if (wrongPin(call, keys, paylog.pan, request)) {
            paylog.transCode = "2055";
        } else if (balance.compareTo(amount) < 0) {
            paylog.transCode = "2051";
        } else {
            call.state.cards.put(paylog.pan, balance.subtract(amount));
            paylog.status = "1";
            paylog.transCode = "2000";
            paylog.authNo = authNo();
            String field55 = request.get("emvTransInfo");
            paylog.emvTransInfo = field55 == null || field55.isEmpty() ? "" : issuerAnswer(paylog, request, "00");
        }
        call.state.part(Transfers.class).paylogs.add(paylog);
        return asMap(paylog);
    }

    /**
     * Uses up the request's trans token, which must have been issued to the user: 1014 when a
     * transaction of the type has used it already, 1001 when it is unknown.
     */
    static void useToken(Call call, State.User user, String transType, Map<String, String> request) throws Refusal {
        Transfers transfers = call.state.part(Transfers.class);
        String token = request.get("transToken");
        if (token != null && transfers.find(transType, token, null) != null) {
            throw new Refusal(1014);
        }
        if (token == null || transfers.transTokens.remove(token) != user) {
            throw new Refusal(1001);
        }
    }

    /** The working keys (PIN, track, MAC) of the request's reader, after its checks: reader, keys (2303), MAC (1011). */
    static String[] keys(Call call, State.User user, Class<?> requestClass, Map<String, String> request) throws Refusal {
        String[] keys = call.state.part(Transfers.class).workKeys.get(device(call, user, request.get("deviceSn")).sn);
        if (keys == null) {
            throw new Refusal(2303);
        }
        checkMac(requestClass, request, ISOUtils.hex2byte(keys[2]));
        return keys;
    }

    /** Track 2 in clear (card number, D, expiry...), decrypted with the track key. */
    static String track(String[] keys, Map<String, String> request) {
        return ISOUtils.hexString(des3(ISOUtils.hex2byte(keys[1]), ISOUtils.hex2byte(request.get("trackData")), false));
    }

    /** Whether the request's PIN block is not the card's PIN under the PIN key (a card without a PIN takes any). */
    static boolean wrongPin(Call call, String[] keys, String pan, Map<String, String> request) {
        String pin = call.state.pins.get(pan);
        return pin != null && !pinBlock(ISOUtils.hex2byte(keys[0]), pin, pan).equalsIgnoreCase(request.get("pinblock"));
    }

    /** A new record of the request, with the session's merchant, store and operator. */
    static Transfers.Paylog record(Call call, State.User user, String transType, Map<String, String> request) {
        Transfers.Paylog paylog = new Transfers.Paylog();
        paylog.transType = transType;
        paylog.transToken = request.get("transToken");
        paylog.transRefNo = new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date()) + String.format("%010d", call.state.part(Transfers.class).paylogs.size() + 1);
        paylog.orderNo = request.get("orderNo");
        paylog.mrchNo = user.mrchNo;
        paylog.mrchName = call.state.merchants.get(user.mrchNo).mrchName;
        paylog.storeNo = user.storeNo;
        paylog.storeName = call.state.stores.get(user.storeNo).storeName;
        paylog.operatorNo = user.loginName;
        paylog.operatorName = user.operName;
        paylog.cardNo = request.get("cardNo");
        paylog.currency = request.get("currency");
        paylog.timestamp = Call.now();
        paylog.emvTransInfo = "";
        paylog.elecSignStatus = "0";
        paylog.entryMode = request.get("entryMode");
        return paylog;
    }

    /** The recorded transaction of the trans token (2305 if none). */
    private Map<String, Object> synchronize(Call call) throws Refusal {
        call.session();
        return asMap(recorded(call, call.param("transToken"), null));
    }

    /** Keeps each IC script on the transaction it names; scripts of unknown transactions are dropped. */
    private Map<String, Object> icScripts(Call call) throws Refusal {
        call.session();
        Map<?, ?> payload = GSON.fromJson(call.param("icScriptReqPayload"), Map.class);
        for (Object script : (List<?>) payload.get("icScripts")) {
            Transfers.Paylog paylog = call.state.part(Transfers.class).find("consume", null, (String) ((Map<?, ?>) script).get("transRefNo"));
            if (paylog != null) {
                paylog.icScript = GSON.toJson(script);
            }
        }
        return null;
    }

    /** One signature a transaction: a second is 2302. */
    private Map<String, Object> elecsign(Call call) throws Refusal {
        call.session();
        Transfers.Paylog paylog = recorded(call, null, call.param("transRefNo"));
        if (paylog.elecSignData != null) {
            throw new Refusal(2302);
        }
        if (call.param("elecsignData") == null) {
            throw new Refusal(1002);
        }
        paylog.elecSignData = call.param("elecsignData");
        paylog.elecSignStatus = "1";
        return null;
    }

    /** The bill of a transaction, as the printout shows it. */
    private Map<String, Object> billInfo(Call call) throws Refusal {
        call.session();
        Transfers.Paylog paylog = recorded(call, null, call.param("transRefNo"));
        Map<String, Object> bill = asMap(paylog);
        bill.put("transType", "consume".equals(paylog.transType) ? "2" : "3");
        bill.put("transferChannel", String.valueOf(call.state.merchants.get(paylog.mrchNo).transferChannel));
        bill.put("trmnlNo", paylog.deviceSn);
        bill.put("expireDate", paylog.expireDate);
        bill.put("batchNo", paylog.transRefNo.substring(0, 6));
        bill.put("flowNo", paylog.transRefNo.substring(10));
        bill.put("refNo", paylog.transRefNo.substring(4));
        bill.put("elecSignData", paylog.elecSignData == null ? "" : paylog.elecSignData);
        bill.put("icScript", paylog.icScript == null ? "" : paylog.icScript);
        bill.put("issuingBank", call.state.banks.get(paylog.pan));
        bill.put("acquiringBank", ACQUIRING_BANK);
        bill.put("authNo", paylog.authNo);
        return bill;
    }

    /** Records where the receipt went: a mobile number, an e-mail address or both (1002 if neither). */
    private Map<String, Object> sendReceipt(Call call) throws Refusal {
        call.session();
        Transfers.Paylog paylog = recorded(call, null, call.param("transRefNo"));
        if (call.param("mobile") == null && call.param("email") == null) {
            throw new Refusal(1002);
        }
        for (String to : new String[] {call.param("mobile"), call.param("email")}) {
            if (to != null) {
                paylog.sentTo.add(to);
            }
        }
        return null;
    }

    private static Transfers.Paylog recorded(Call call, String transToken, String transRefNo) throws Refusal {
        Transfers.Paylog paylog = call.state.part(Transfers.class).find(call.path("transType"), transToken, transRefNo);
        if (paylog == null) {
            throw new Refusal(2305);
        }
        return paylog;
    }

    /** The user's reader: 1401 unknown, 1006 of another merchant or store, 1406 not active. */
    static State.Device device(Call call, State.User user, String sn) throws Refusal {
        State.Device device = sn == null ? null : call.state.devices.get(sn);
        if (device == null) {
            throw new Refusal(1401);
        }
        if (!device.mrchNo.equals(user.mrchNo) || !device.storeNo.equals(user.storeNo)) {
            throw new Refusal(1006);
        }
        if (!device.isActive) {
            throw new Refusal(1406);
        }
        return device;
    }

    /** A card request's fields: the JSON that AbstractTransferRequest.packUp writes (1002 if absent). */
    static Map<String, String> payload(String json) throws Refusal {
        if (json == null) {
            throw new Refusal(1002);
        }
        return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
    }

    /** A field of a payload that must be given: 1002 when it is absent or empty. */
    static String required(Map<String, String> request, String name) throws Refusal {
        String value = request.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1002);
        }
        return value;
    }

    /**
     * Checks the request's "mac": X9.9 under the MAC key over the bitmap of the fields sent and their
     * values by field number, the fields and numbers being the request class's (1011 if it differs).
     */
    static void checkMac(Class<?> requestClass, Map<String, String> request, byte[] macKey) throws Refusal {
        BitSet bitmap = new BitSet();
        TreeMap<Integer, String> values = new TreeMap<>();
        for (Field field : requestClass.getDeclaredFields()) {
            ReqParams params = field.getAnnotation(ReqParams.class);
            if (params != null && params.joinMac() && request.containsKey(field.getName())) {
                bitmap.set(params.fieldNum());
                values.put(params.fieldNum(), request.get(field.getName()));
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.writeBytes(ISOUtils.bitSet2byte(bitmap, 8));
        for (String value : values.values()) {
            data.writeBytes(value.getBytes(StandardCharsets.UTF_8));
        }
        byte[] mac = MacUtils.tCountMAC_X9_9(macKey, data.toByteArray());
        if (!ISOUtils.hexString(mac).equalsIgnoreCase(request.get("mac"))) {
            throw new Refusal(1011);
        }
    }

    /** The PIN's ISO 9564 format-0 block under the PIN key (hex), as the reader makes it. */
    private static String pinBlock(byte[] pinKey, String pin, String pan) {
        String pinField = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] block = xor(ISOUtils.hex2byte(pinField), ISOUtils.hex2byte(panField));
        return ISOUtils.hexString(des3(pinKey, block, true));
    }

    /**
     * The issuer's answer to a chip card's ARQC (tag 9F26 of field 55): tag 91, the ARPC (3DES under
     * the card's key of the ARQC with the response code over its head) and the response code.
     */
    static String issuerAnswer(Transfers.Paylog paylog, Map<String, String> request, String responseCode) {
        TLVPackage field55 = new TLVPackage();
        field55.unpack(ISOUtils.hex2byte(request.get("emvTransInfo")));
        byte[] arc = responseCode.getBytes();
        byte[] arpc = des3(cardKey(paylog.pan, request.get("cardSeqNum")), xor(field55.getValue(0x9F26), Arrays.copyOf(arc, 8)), true);
        TLVPackage answer = new TLVPackage();
        answer.append(0x91, ISOUtils.hex2byte(ISOUtils.hexString(arpc) + ISOUtils.hexString(arc)));
        return ISOUtils.hexString(answer.pack());
    }

    /** The card's key, derived from the issuers' master key with PAN and sequence number (EMV option A). */
    private static byte[] cardKey(String pan, String psn) {
        String digits = pan + psn;
        byte[] y = ISOUtils.hex2byte(digits.substring(digits.length() - 16));
        byte[] masterKey = ISOUtils.hex2byte(ISSUER_MASTER_KEY);
        byte[] ones = new byte[8];
        Arrays.fill(ones, (byte) 0xFF);
        byte[] key = Arrays.copyOf(des3(masterKey, y, true), 16);
        System.arraycopy(des3(masterKey, xor(y, ones), true), 0, key, 8, 8);
        return key;
    }

    /** 3DES-ECB with a double-length key (K1 K2 K1). */
    static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        byte[] full = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, full, 16, 8);
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(full, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A new authorisation code: 6 random digits. */
    static String authNo() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Random bytes, for keys and challenges. */
    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** The record's sent fields, as the answer's JSON object. */
    static Map<String, Object> asMap(Object record) {
        return GSON.fromJson(GSON.toJson(record), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
    }
}
