/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.quickpass;

public class QPResult {
    private final QPCardType cardType;
    private final byte[] serialNumber;
    private final byte[] answerToSelect;

    public QPResult(QPCardType cardType, byte[] serialNumber, byte[] answerToSelect) {
        this.cardType = cardType;
        this.serialNumber = serialNumber;
        this.answerToSelect = answerToSelect;
    }
}
