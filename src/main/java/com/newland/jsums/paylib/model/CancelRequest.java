/*
 * Request to cancel an order, passed to NLPay.cancel. It adds the order number, which is marked to
 * join the signature, to the shared request fields.
 */
package com.newland.jsums.paylib.model;

public class CancelRequest extends NLRequest {
    
    /**
     * Marked joinSign=false so it is kept out of the signed fields.
     */
    @OrdReq(joinSign=false)
    private static final long serialVersionUID = 509295413267915729L;
    @OrdReq(joinSign=true)
    public String orderNo;
    /**
     * orderWay is not assigned here, so it keeps the base default "1".
     */
    public CancelRequest(String appAccessKeyId,String orderNo,String extOrderNo,String mrchNo,String signData,String ext01,String ext02,String ext03) {
        this.appAccessKeyId = appAccessKeyId;
        this.orderNo = orderNo;
        this.extOrderNo = extOrderNo;
        this.mrchNo = mrchNo;
        this.signData = signData;
        this.ext01 = ext01;
        this.ext02 = ext02;
        this.ext03 = ext03;
    }
    public CancelRequest() {}
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    @Override
    public String toString() {
        return "CancelRequest [appAccessKeyId=" + appAccessKeyId
                + ", extOrderNo=" + extOrderNo + ", mrchNo=" + mrchNo
                + ", ext01=" + ext01 + ", ext02=" + ext02 + ", ext03=" + ext03
                + ", orderNo=" + orderNo + ", signData=" + signData + "]";
    }
}
