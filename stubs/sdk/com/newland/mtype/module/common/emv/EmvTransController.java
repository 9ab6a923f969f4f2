/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {

    /** Returns at once; the transaction goes on through the listener's callbacks. */
    void startEmv(BigDecimal amount, BigDecimal otherAmount, boolean forceOnline);

    /** The issuer's answer to the online request. */
    void secondIssuance(SecondIssuanceRequest request);
}
