// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import com.newland.xposp.transfer.req.BalanceRequest;
import com.newland.xposp.transfer.req.CancelRequest;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The void of a payment (撤销, CancelMsg) and the balance query (BalanceQueryMsg). A cancel is
 * recorded in Transfers.paylogs as its own record (transType "cancel", its own transRefNo, the
 * payment's card and amount, lastTransRefNo the payment's); the payment's status becomes "4"
 * (TransStatus.CANCEL) and its amount goes back to the card. A cancel's synchronisation is
 * TransferArea's (transfers/cancel/synchronizations, by trans token).
 */
public class CancelArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("POST", "/v2/transfers/cancel/", this::cancel);
        routes.add("POST", "/v2/transfers/balanceQuery/", this::balanceQuery);
    }

    /**
     * Refuses, as consume does, a bad session, trans token (1001, 1014), reader, keys or MAC; then a
     * manager password other than the store's (1010; none is needed for the payment of an order whose
     * void the order's app had authorised, OrderArea), a payment of this store not found (1009),
     * not successful (1012, so also one cancelled already), of another day (2308) or paid with
     * another card (2014). The request carries no PIN: the manager password stands for it.
     */
    private Map<String, Object> cancel(Call call) throws Refusal {
        State.User user = call.session();
        Transfers transfers = call.state.part(Transfers.class);
        Map<String, String> request = TransferArea.payload(call.param("cancelReqPayload"));
        TransferArea.useToken(call, user, "cancel", request);
        String[] keys = TransferArea.keys(call, user, CancelRequest.class, request);
        Transfers.Paylog payment = transfers.find("consume", null, request.get("lastTransRefNo"));
        if (!OrderArea.authorises(call, payment)
                && !call.state.stores.get(user.storeNo).managerPwd.equals(Call.plainPassword(request.get("managerPwd")))) {
            throw new Refusal(1010);
        }
        if (payment == null || !payment.storeNo.equals(user.storeNo)) {
            throw new Refusal(1009);
        }
        if (!"1".equals(payment.status)) {
            throw new Refusal(1012);
        }
        if (!payment.timestamp.startsWith(Call.now().substring(0, 10))) {
            throw new Refusal(2308);
        }
        String track = TransferArea.track(keys, request);
        if (!track.startsWith(payment.pan + "D")) {
            throw new Refusal(2014);
        }
        Transfers.Paylog cancel = TransferArea.record(call, user, "cancel", request);
        cancel.lastTransRefNo = payment.transRefNo;
        cancel.cardNo = payment.cardNo;
        cancel.amount = payment.amount;
        cancel.currency = payment.currency;
        cancel.pan = payment.pan;
        cancel.expireDate = track.substring(track.indexOf('D') + 1, track.indexOf('D') + 5);
        cancel.deviceSn = request.get("deviceSn");
        cancel.status = "1";
        cancel.transCode = "2000";
        cancel.authNo = TransferArea.authNo();
        payment.status = "4";
        call.state.cards.put(payment.pan, call.state.cards.get(payment.pan).add(new BigDecimal(payment.amount)));
        transfers.paylogs.add(cancel);
        return TransferArea.asMap(cancel);
    }

    /** The card's balance; refused as consume declines: an unknown card 2014, another PIN 2055. */
    private Map<String, Object> balanceQuery(Call call) throws Refusal {
        State.User user = call.session();
        Map<String, String> request = TransferArea.payload(call.param("balanceQueryReqPayload"));
        String[] keys = TransferArea.keys(call, user, BalanceRequest.class, request);
        String track = TransferArea.track(keys, request);
        String pan = track.substring(0, track.indexOf('D'));
        BigDecimal balance = call.state.cards.get(pan);
        if (balance == null) {
            throw new Refusal(2014);
        }
        if (TransferArea.wrongPin(call, keys, pan, request)) {
            throw new Refusal(2055);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("transCode", "2000");
        answer.put("cardNo", request.get("cardNo"));
        answer.put("balance", balance.toPlainString());
        return answer;
    }
}
