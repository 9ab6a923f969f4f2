/*
 * Synchronize request holding only the base identifiers and the signature, which NLPay.synchronize
 * sends to the remote service.
 */
package com.newland.jsums.paylib.model;

public class SyncRequest extends NLRequest {
    @OrdReq(joinSign=false)
    private static final long serialVersionUID = 6906465248561701273L;

    public SyncRequest(String appAccessKeyId, String extOrderNo, String mrchNo, String signData) {
        this.appAccessKeyId = appAccessKeyId;
        this.extOrderNo = extOrderNo;
        this.mrchNo = mrchNo;
        this.signData = signData;
    }

    /**
     * Sets orderWay to null, while the four-argument constructor keeps "1". Two requests with
     * equal identifiers can therefore differ in orderWay, depending on which constructor built
     * them.
     */
    public SyncRequest() {
        orderWay = null;
    }

    public String getSignature() {
        return signData;
    }

    public void setSignature(String signData) {
        this.signData = signData;
    }


    @Override
    public String toString() {
        return "SyncRequest [appAccessKeyId=" + appAccessKeyId + ", extOrderNo=" + extOrderNo + ", mrchNo=" + mrchNo + ", signData=" + signData + "]";
    }
}
