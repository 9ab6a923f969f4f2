/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.util.List;

/** The data objects of one EMV transaction, card's and terminal's, as the reader holds them. */
public class EmvTransInfo {
    /** Where the reader keeps the results of the issuer's scripts. */
    public static final int SCRIPT_RESULT_TAG = 0xDF31;
    private final TLVPackage data;

    public EmvTransInfo(TLVPackage data) {
        this.data = data;
    }

    /** The given tags that the transaction has, in the order given, e.g. for field 55. */
    public TLVPackage setExternalInfoPackage(List<Integer> tags) {
        TLVPackage pack = new TLVPackage();
        for (Integer tag : tags) {
            byte[] value = data.getValue(tag);
            if (value != null) {
                pack.append(tag, value);
            }
        }
        return pack;
    }

    public String getCardNo() {
        String pan = ISOUtils.hexString(data.getValue(0x5A));
        return pan == null ? null : pan.replace("F", "");
    }

    public String getCardSequenceNumber() {
        return ISOUtils.hexString(data.getValue(0x5F34));
    }

    /** YYMMDD */
    public String getCardExpirationDate() {
        return ISOUtils.hexString(data.getValue(0x5F24));
    }

    public String getApplication_label() {
        byte[] label = data.getValue(0x50);
        return label == null ? null : new String(label);
    }

    public byte[] getTerminalVerificationResults() {
        return data.getValue(0x95);
    }

    public byte[] getAppCryptogram() {
        return data.getValue(0x9F26);
    }

    public byte[] getAid() {
        return data.getValue(0x4F);
    }

    public byte[] getAppTransactionCounter() {
        return data.getValue(0x9F36);
    }

    public byte[] getApplicationInterchangeProfile() {
        return data.getValue(0x82);
    }

    public byte[] getTransaction_status_information() {
        return data.getValue(0x9B);
    }

    public byte[] getUnpredictableNumber() {
        return data.getValue(0x9F37);
    }

    public byte[] getCvmRslt() {
        return data.getValue(0x9F34);
    }

    public byte[] getIssuerAuthenticationData() {
        return data.getValue(0x91);
    }

    public byte[] getTerminal_capabilities() {
        return data.getValue(0x9F33);
    }

    public byte[] getIssuerApplicationData() {
        return data.getValue(0x9F10);
    }

    public byte[] getScriptExecuteRslt() {
        return data.getValue(SCRIPT_RESULT_TAG);
    }
}
