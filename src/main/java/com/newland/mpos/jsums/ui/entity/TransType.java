/*
 * Transaction types with numeric codes 1 to 8, a Chinese label and an optional second value;
 * getTransType maps a code back to its constant.
 */
package com.newland.mpos.jsums.ui.entity;

public enum TransType
{
    SIGNUP(1, "签到"), CONSUME(2, "消费", "consume"),CANCEL(3, "撤销", "cancel"), 
    COSUME_REVERSAL(4, "消费冲正"), CANCEL_REVERSAL(5, "撤销冲正"), 
    BALANCE_QUERY(6, "余额查询"),CARDCARD(7, "转账", "consume"),
    CARDCARD_REVERSAL(8, "转账撤销", "cancel");
    
    int code;
    
    String value;
    
    /**
     * Set only by the three-argument constructor, so it is null for SIGNUP, the two reversals and
     * BALANCE_QUERY. The values "consume" and "cancel" are each shared by two constants, so this
     * value cannot identify a single type.
     */
    String value2;
    
    
    private TransType(int code, String value, String value2)
    {
        this.code = code;
        this.value = value;
        this.value2 = value2;
    }
    
    private TransType(int code, String value)
    {
        this.code = code;
        this.value = value;
    }
    
    
    
    public int getCode()
    {
        return code;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public String getValue2()
    {
        return value2;
    }
    
    
    /**
     * Returns null instead of throwing for any code outside 1 to 8, so callers must check the
     * result.
     */
    public static TransType getTransType(int transType)
    {
        switch (transType)
        {
            case 1 :
                return TransType.SIGNUP;
            case 2 :
                return TransType.CONSUME;
            case 3 :
                return TransType.CANCEL;
            case 4 :
                return TransType.COSUME_REVERSAL;
            case 5 :
                return TransType.CANCEL_REVERSAL;
            case 6 :
                return TransType.BALANCE_QUERY;
            case 7 :
                return TransType.CARDCARD;
            case 8 :
                return TransType.CARDCARD_REVERSAL;
            default :
                return null;
        }
    }
}
