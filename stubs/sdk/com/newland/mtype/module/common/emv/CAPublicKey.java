/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

/** A certification authority public key: its parameters as BER-TLV (9F22 index, DF02 modulus...). */
public class CAPublicKey {
    private final TLVPackage params = new TLVPackage();

    public CAPublicKey(byte[] tlv) {
        params.unpack(tlv);
    }
}
