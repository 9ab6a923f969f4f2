// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The transaction area's data (call.state.part(Transfers.class)): the working keys issued to each
 * reader, the trans tokens not yet used, and every card transaction recorded, oldest first (the
 * tail of a record's transRefNo is its place among them, from 1).
 */
public class Transfers {

    /**
     * One recorded transaction. Its sent fields are named as the app's Paylog (the answer of a
     * consume and of its synchronisation); the transient ones stay in the backend.
     */
    public static class Paylog {
        public String transToken, transRefNo, orderNo, mrchNo, mrchName, storeNo, storeName, operatorNo,
                operatorName, cardNo, amount, currency, timestamp, status, transCode, emvTransInfo,
                elecSignStatus, entryMode;
        /** A cancel's: the transRefNo of the payment it voids; null for a payment. */
        public String lastTransRefNo;
        /** "consume" or "cancel", as the API's paths name them. */
        public transient String transType;
        /** The full card number, the expiry (YYMM) and the reader, read from the request. */
        public transient String pan, expireDate, deviceSn;
        /** The authorisation code (6 digits) given when the backend approved it, or null. */
        public transient String authNo;
        /** The uploaded signature (hex PNG) and IC script (JSON of one ICScript), or null. */
        public transient String elecSignData, icScript;
        /** The mobile numbers and e-mail addresses that the receipt was sent to. */
        public transient List<String> sentTo = new ArrayList<>();
    }

    public final List<Paylog> paylogs = new ArrayList<>();
    /** Reader serial number to its working keys in clear (hex): PIN, track and MAC key. */
    public final Map<String, String[]> workKeys = new HashMap<>();
    /** Trans token to the user it was issued to; a consume uses it up. */
    public final Map<String, State.User> transTokens = new HashMap<>();

    /**
     * The transaction of the type with the value in the field (transToken or transRefNo), or null.
     * A cancel is found by its payment's transRefNo too: the history lists the voided payment, and
     * its certificate asks for the void's bill under the payment's number.
     */
    public Paylog find(String transType, String transToken, String transRefNo) {
        for (Paylog paylog : paylogs) {
            if (paylog.transType.equals(transType) && (transToken != null ? transToken.equals(paylog.transToken)
                    : paylog.transRefNo.equals(transRefNo) || transRefNo != null && transRefNo.equals(paylog.lastTransRefNo))) {
                return paylog;
            }
        }
        return null;
    }
}
