// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transaction history (明细, QueryBatchTransDetailsMsg): the merchant's recorded transactions of
 * the type in the path ("consume": the payments, a voided one with status "4"), newest first, of
 * the days beginDate to endDate (yyyy-MM-dd, both included) and, where given, of the status, store
 * and operator name; the page of pageSize rows from startIndex. totalSize counts every row that
 * matches (the list pages through them); totalAmount sums the money they stand for: the successful
 * ones, or those of the status asked for (a filter on voids sums the voided payments).
 */
public class TransQueryArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("GET", "/v2/transfers/{transType}", this::query);
    }

    private Map<String, Object> query(Call call) throws Refusal {
        State.User user = call.session();
        String storeNo = call.param("storeNo");
        String status = call.param("transStatus");
        List<Transfers.Paylog> rows = new ArrayList<>();
        BigDecimal total = new BigDecimal("0.00");
        for (Transfers.Paylog paylog : call.state.part(Transfers.class).paylogs) {
            String day = paylog.timestamp.substring(0, 10);
            if (paylog.transType.equals(call.path("transType")) && paylog.mrchNo.equals(user.mrchNo)
                    && (call.param("beginDate") == null || day.compareTo(call.param("beginDate")) >= 0)
                    && (call.param("endDate") == null || day.compareTo(call.param("endDate")) <= 0)
                    && (status == null || status.equals(paylog.status))
                    && (storeNo == null || storeNo.equals(paylog.storeNo))
                    && (call.param("operatorName") == null || call.param("operatorName").equals(paylog.operatorName))) {
                rows.add(0, paylog);
                total = "1".equals(paylog.status) || paylog.status.equals(status) ? total.add(new BigDecimal(paylog.amount)) : total;
            }
        }
        int start = Math.min(Integer.parseInt(call.param("startIndex")), rows.size());
        int end = Math.min(start + Integer.parseInt(call.param("pageSize")), rows.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Transfers.Paylog paylog : rows.subList(start, end)) {
            page.add(TransferArea.asMap(paylog));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalSize", rows.size());
        answer.put("totalAmount", total.toPlainString());
        answer.put("startIndex", start);
        answer.put("pageSize", page.size());
        answer.put("paylogs", page);
        return answer;
    }
}
