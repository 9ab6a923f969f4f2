/*
 * Transaction statuses pairing a string code with a Chinese label, where ALL carries an empty
 * code; getValue(String) turns a code into its label.
 */
package com.newland.mpos.jsums.ui.entity;

public enum TransStatus
{
    ALL("", "全部"), PREPARED("0", "待发起"),SUCCESS("1", "消费"), FAILED("2","失败"),   
    UNKNOWN("3", "待确认"), CANCEL("4", "撤消"), PARTIAL_SUCCESS("5","部分成功");
    
    String code;
    
    String value;
    
    private TransStatus(String code, String value)
    {
        this.code = code;
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
    
    /**
     * A linear scan in declaration order; getValue("") returns ALL's label, while an unknown or
     * null code returns an empty string.
     */
    public static String getValue(String code)
    {
        TransStatus[] status = TransStatus.values();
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
