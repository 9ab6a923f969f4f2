/*
 * Order statuses, each pairing a string code "0" to "6" with a Chinese display label;
 * getValue(String) turns a code back into its label.
 */
package com.newland.mpos.jsums.ui.entity;

public enum Status
{
    PROCESSING("0", "处理中"), PAYED("1", "已支付"), 
    SETTLED("2", "已结算"), CANCELED("3", "已撤消"), 
    PARTIALLY_REFUNDED("4", "部分退款"), REFUNED("5", "全额退款"),PAY_FAILED("6","支付失败");
    
    String code;
    
    String value;
    
    private Status(String code, String value)
    {
        this.code = code;
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
    
    /**
     * Scans values() in declaration order and returns the first matching label, or an empty
     * string, not null, for an unknown or null code.
     */
    public static String getValue(String code)
    {
        Status[] status = Status.values();
        for(int i=0; i<status.length; i++)
        {
            if(status[i].getCode().equals(code))
            {
                return status[i].getValue();
            }
        }
        return "";
    }
    
    public String getCode()
    {
        return code;
    }
}
