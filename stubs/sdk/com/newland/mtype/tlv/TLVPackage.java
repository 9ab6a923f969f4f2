/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BER-TLV data objects in order, one value per tag. Tags of one to three bytes (95, 9F26, FF9F16);
 * a constructed template (71, 72) keeps its content as its value.
 */
public class TLVPackage {
    private final Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

    public void append(int tag, byte[] value) {
        values.put(tag, value);
    }

    public byte[] getValue(int tag) {
        return values.get(tag);
    }

    /** Reads the data objects of data into this package, skipping 00 padding between them. */
    public void unpack(byte[] data) {
        int i = 0;
        while (i < data.length) {
            if (data[i] == 0) {
                i++;
                continue;
            }
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = data[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                for (len = 0; n > 0; n--) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + len > data.length) {
                throw new IllegalArgumentException("TLV value of " + Integer.toHexString(tag) + " runs past the data");
            }
            values.put(tag, Arrays.copyOfRange(data, i, i + len));
            i += len;
        }
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> entry : values.entrySet()) {
            int tag = entry.getKey();
            for (int shift = 16; shift > 0; shift -= 8) {
                if ((tag >>> shift) != 0) {
                    out.write(tag >>> shift);
                }
            }
            out.write(tag);
            byte[] value = entry.getValue();
            if (value.length >= 0x100) {
                out.write(0x82);
                out.write(value.length >> 8);
            } else if (value.length >= 0x80) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }
}
