/*
 * Holds the remitting bank name and account number of a transfer as a Serializable pair of
 * strings.
 */
package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;

public class PaymentAccount implements Serializable {
    private static final long serialVersionUID = -4575474327842099579L;

    /**
     * 转出银行
     */
    private String rmtBankName;
    /**
     * 转出银行卡号
     */
    private String rmtAccNo;

    /**
     * 转出银行
     * @return
     */
    public String getRemittanceBankName() {
        // The accessors use the longer Remittance names while the fields are rmtBankName and
        // rmtAccNo, so field-based and accessor-based mappings produce different property names.
        return rmtBankName;
    }

    public void setRemittanceBankName(String remittanceBankName) {
        this.rmtBankName = remittanceBankName;
    }

    /**
     * 转出账号
     * @return
     */
    public String getRemittanceAccNo() {
        return rmtAccNo;
    }

    public void setRemittanceAccNo(String remittanceAccNo) {
        this.rmtAccNo = remittanceAccNo;
    }
}
