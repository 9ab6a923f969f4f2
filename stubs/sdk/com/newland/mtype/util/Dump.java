/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.util;

public class Dump {

    public static String getHexDump(byte[] data) {
        return data == null ? "null" : ISOUtils.hexString(data);
    }
}
