// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The transaction token (TransTokenMsg) that the remittance's payment asks for first: a fresh
 * 32-character token for a logged-in user. The transaction area of the card payments serves the
 * same call; once it does, this file and its entry in Backend.AREAS go.
 */
public class TransTokenArea implements Area {

    @Override
    public void addRoutes(Routes routes) {
        routes.add("POST", "/v2/transfers/transtokens/", call -> {
            call.session();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("transToken", UUID.randomUUID().toString().replace("-", ""));
            answer.put("timestamp", Call.now());
            return answer;
        });
    }
}
