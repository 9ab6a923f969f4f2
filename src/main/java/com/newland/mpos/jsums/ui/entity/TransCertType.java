/*
 * Result kinds, each carrying only a Chinese label read through getValue, with no code or lookup
 * method.
 */
package com.newland.mpos.jsums.ui.entity;

public enum TransCertType
{
    CONSUME_SUCCESS("交易成功"), CONSUME_FAILURE("交易失败"),
    CANCEL_SUCCESS("撤销成功"), CANCEL_FAILURE("撤销失败"), QUREY("查询成功");
    
    String value;
    
    private TransCertType(String value)
    {
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
}
