/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

import java.util.BitSet;

public class ISOUtils {
    private static final String HEX = "0123456789ABCDEF";

    /** Upper-case hex; null stays null. */
    public static String hexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0x0F));
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static TLVPackage newTlvPackage() {
        return new TLVPackage();
    }

    /**
     * An ISO 8583 bitmap of the given number of bytes: field n (from 1) is bit n counted from the
     * high bit of the first byte, e.g. fields 1 and 10 give 80 40 00 ...
     */
    public static byte[] bitSet2byte(BitSet bits, int bytes) {
        byte[] map = new byte[bytes];
        for (int n = bits.nextSetBit(1); n >= 1 && n <= bytes * 8; n = bits.nextSetBit(n + 1)) {
            map[(n - 1) >> 3] |= 0x80 >> ((n - 1) & 7);
        }
        return map;
    }
}
