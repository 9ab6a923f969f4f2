/*
 * Order query request passed to NLPay.queryOrder. It adds a start index, a page size and an order
 * status filter, all marked to join the signature, to the shared fields.
 */
package com.newland.jsums.paylib.model;

public class OrderQueryRequest extends NLRequest {
    
    @OrdReq(joinSign=false)
    private static final long serialVersionUID = -4713689509495046344L;
    
    /**
     * With the no-arg constructor both int paging fields start at 0 until set.
     */
    @OrdReq(joinSign=true)
    public int startIndex;
    @OrdReq(joinSign=true)
    public int pageSize;
    
    //订单交易状态，  00  成功  02 撤销  01 失败
    @OrdReq(joinSign=true)
    public String orderStatus;
    
    
    /**
     * Parameters come in a different order from the fields and from the queryOrder call. orderWay
     * keeps the default "1", although queryOrder does not send it.
     */
    public OrderQueryRequest(String appAccessKeyId, String extOrderNo, String mrchNo, String ext01, String ext02, String ext03, int startIndex, int pageSize, String orderStatus, String signData) {
        this.orderStatus = orderStatus;
        this.appAccessKeyId = appAccessKeyId;
        this.extOrderNo = extOrderNo;
        this.mrchNo = mrchNo;
        this.ext01 = ext01;
        this.ext02 = ext02;
        this.ext03 = ext03;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.signData = signData;
    }
    
    public OrderQueryRequest() {
        
    }
    
    public int getStartIndex() {
        return startIndex;
    }
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Prints every field except orderWay, including the signature held in signData.
     */
    @Override
    public String toString() {
        return "OrderQueryRequest [appAccessKeyId=" + appAccessKeyId
                + ", extOrderNo=" + extOrderNo + ", mrchNo=" + mrchNo
                + ", ext01=" + ext01 + ", ext02=" + ext02 + ", ext03=" + ext03
                + ", startIndex=" + startIndex + ", pageSize=" + pageSize
                + " , " + "signData=" + signData + " , " + "orderStatus=" + orderStatus + "]";
    }
}
