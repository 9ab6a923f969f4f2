/*
 * One transaction record: type, status, card number, amount, reference number, time and an
 * electronic-signature status. The first constructor takes the enums directly. The second parses
 * string codes into TransType and TransStatus and throws JSONParseException when either code is
 * not recognised. All other fields are stored as given, and every field has a plain getter and
 * setter.
 */
package com.newland.mpos.jsums.ui.entity;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.JSONParseException;

import java.io.Serializable;

public class TransDetail implements Serializable
{
    private static final long serialVersionUID = -6100319097863729319L;
    private TransType type;
    private TransStatus status;
    private String cardNo;
    private String transAmt;
    private String referNo;
    private String transTime;
    /**
     * A plain int stored as passed; this class enforces no range on it.
     */
    private int elecSignStatus;
    
    public TransDetail(TransType type, TransStatus status, String cardNo, String transAmt,
            String referNo, String transTime, int elecSignStatus)
    {
        this.type = type;
        this.status = status;
        this.cardNo = cardNo;
        this.transAmt = transAmt;
        this.referNo = referNo;
        this.transTime = transTime;
        this.elecSignStatus = elecSignStatus;
    }

    /**
     * Type codes "1" to "5" map to the TransType constants whose numeric codes match. Codes "6" to
     * "8", which TransType.getTransType accepts, are rejected here, as are null and any other
     * string. For example, type "2" with status "1" gives CONSUME and SUCCESS.
     */
    public TransDetail(String type, String status, String cardNo, String transAmt,
            String referNo, String transTime,  int elecSignStatus) throws JSONParseException
    {
        // Calling equals on the literal keeps a null type from raising a NullPointerException, so
        // null falls through to the parse exception.
        if("1".equals(type))
        {
            this.type = TransType.SIGNUP;
        }
        else if("2".equals(type))
        {
            this.type = TransType.CONSUME;
        }
        else if("3".equals(type))
        {
            this.type = TransType.CANCEL;
        }
        else if("4".equals(type))
        {
            this.type = TransType.COSUME_REVERSAL;
        }
        else if("5".equals(type))
        {
            this.type = TransType.CANCEL_REVERSAL;
        }
        else
        {
            throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, 
                    "json parse transType error");
        }
        
        // Status codes "0" to "5" are accepted; the empty code of TransStatus.ALL and null both
        // throw JSONParseException JSON_PACKAGE_OR_PARSE_FAILED, and the type check runs first, so
        // a bad type is reported before a bad status.
        if("0".equals(status))
        {
            this.status = TransStatus.PREPARED;
        }
        else if("1".equals(status))
        {
            this.status = TransStatus.SUCCESS;
        }
        else if("2".equals(status))
        {
            this.status = TransStatus.FAILED;
        }
        else if("3".equals(status))
        {
            this.status = TransStatus.UNKNOWN;
        }
        else if("4".equals(status))
        {
            this.status = TransStatus.CANCEL;
        }
        else if("5".equals(status))
        {
            this.status = TransStatus.PARTIAL_SUCCESS;
        }
        else
        {
            throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, 
                    "json parse transStatus error");
        }
        
        // Card number, amount, reference and time are kept as raw strings, with no format, null or
        // empty checks.
        this.cardNo = cardNo;
        this.transAmt = transAmt;
        this.referNo = referNo;
        this.transTime = transTime;
        this.elecSignStatus = elecSignStatus;
    }

    public TransType getType()
    {
        return type;
    }

    /**
     * Setters accept any value, including null, so a record built by the parsing constructor can
     * later hold a type or status that constructor would have rejected.
     */
    public void setType(TransType type)
    {
        this.type = type;
    }

    public TransStatus getStatus()
    {
        return status;
    }

    public void setStatus(TransStatus status)
    {
        this.status = status;
    }

    public String getCardNo()
    {
        return cardNo;
    }

    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public String getTransAmt()
    {
        return transAmt;
    }

    public void setTransAmt(String transAmt)
    {
        this.transAmt = transAmt;
    }

    public String getReferNo()
    {
        return referNo;
    }

    public void setReferNo(String referNo)
    {
        this.referNo = referNo;
    }

    public String getTransTime()
    {
        return transTime;
    }

    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }

    public int getElecSignStatus()
    {
        return elecSignStatus;
    }
    
    public void setElecSignStatus(int elecSignStatus)
    {
    	this.elecSignStatus = elecSignStatus;
    }
}
