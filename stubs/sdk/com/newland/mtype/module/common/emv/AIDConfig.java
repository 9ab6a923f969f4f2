/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

/** A terminal application: its parameters as BER-TLV, the AID under 9F06. */
public class AIDConfig {
    private final TLVPackage params = new TLVPackage();

    public AIDConfig(byte[] tlv) {
        params.unpack(tlv);
    }

    public byte[] getAid() {
        return params.getValue(0x9F06);
    }
}
