/*
 * Transaction channels, each pairing a numeric code 1 to 6 with a Chinese description.
 * getTransChannel turns a numeric code into a constant and throws for anything else. isCupsChannel
 * splits the constants into two groups.
 */
package com.newland.mpos.jsums.ui.entity;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.JSONParseException;

public enum TransChannel
{
    PAYCUPS_TRANSFERCHANNEL(1, "银联直连渠道"),
    DEBITANDCREDIT_TRANSFERCHANNEL(2, "银联直连+借贷记分离通道"), 
    UPMP_WITH_CARD(3, "UPMP有卡渠道"), 
    UPMP_WITHOUT_CARD(4, "UPMP无卡渠道"),
    BEIJING_UMS(5,"北京银商通道"),
    ULINK_PLUS_TRANSFER_CHANNEL(6, "ULINK增值平台");
    
    int code;
    
    String desc;
    
    private TransChannel(int code, String desc)
    {
        this.code = code;
        this.desc = desc;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this changes the code for every holder of the
     * constant. getTransChannel still matches the fixed literals 1 to 6, not this field.
     */
    public void setCode(int code)
    {
        this.code = code;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Returns false only for the two UPMP constants and true for every other one. The default
     * branch is not reached by the current constants, but it would also give true for any constant
     * added later.
     */
    public boolean isCupsChannel()
    {
        switch (this)
        {
            case PAYCUPS_TRANSFERCHANNEL:
                return true;
            case DEBITANDCREDIT_TRANSFERCHANNEL:
                return true;
            case UPMP_WITH_CARD:
                return false;
            case UPMP_WITHOUT_CARD:
                return false;
            case BEIJING_UMS:
                return true;
            case ULINK_PLUS_TRANSFER_CHANNEL:
                return true;
            default :
                return true;
        }
    }

    /**
     * Maps the numeric channel code 1 to 6 onto a constant; any other value raises a
     * JSONParseException with INVALID_TRANS_CHANNEL, which the throws clause passes as a
     * CommonException.
     */
    public static TransChannel getTransChannel(int channel)
            throws CommonException
    {
        switch (channel)
        {
            case 1:
                return PAYCUPS_TRANSFERCHANNEL;
            case 2:
                return DEBITANDCREDIT_TRANSFERCHANNEL;
            case 3:
                return UPMP_WITH_CARD;
            case 4:
                return UPMP_WITHOUT_CARD;
            case 5:
                return BEIJING_UMS;
            case 6:
                return ULINK_PLUS_TRANSFER_CHANNEL;
            default :
                throw new JSONParseException(ExceptionCode.INVALID_TRANS_CHANNEL);
        }
    }
}
