/*
 * Payment request passed to NLPay.consume. It adds amount and currency, both held as strings and
 * both marked to join the signature, to the shared request fields.
 */
package com.newland.jsums.paylib.model;

public class ConsumeRequest extends NLRequest {
    
    @OrdReq(joinSign=false)
    private static final long serialVersionUID = -6703851448786959865L;
    @OrdReq(joinSign=true)
    public String amount;
    @OrdReq(joinSign=true)
    public String currency;
    
    /**
     * Parameter order differs from CancelRequest's: amount and currency come after mrchNo.
     * orderWay keeps the default "1".
     */
    public ConsumeRequest(String appAccessKeyId,String extOrderNo,String mrchNo,String amount,String currency,String signData,String ext01,String ext02,String ext03) {
        this.appAccessKeyId = appAccessKeyId;
        this.extOrderNo = extOrderNo;
        this.mrchNo = mrchNo;
        this.amount = amount;
        this.currency = currency;
        this.signData = signData;
        this.ext01 = ext01;
        this.ext02 = ext02;
        this.ext03 = ext03;
    }
    /**
     * Leaves every field unset except the inherited orderWay default, for callers that fill the
     * request through setters.
     */
    public ConsumeRequest() {}
    
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    @Override
    public String toString() {
        // Unlike the other requests' toString, this one also prints orderWay.
        return "ConsumeRequest [amount=" + amount + ", currency=" + currency
                + ", orderWay=" + orderWay + ", appAccessKeyId="
                + appAccessKeyId + ", extOrderNo=" + extOrderNo + ", mrchNo="
                + mrchNo + ", ext01=" + ext01 + ", ext02=" + ext02 + ", ext03="
                + ext03 + ", signData=" + signData + "]";
    }
}
