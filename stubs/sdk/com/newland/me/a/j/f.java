/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.me.SimulatedReader;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

/**
 * PIN pad: load a working key sent encrypted (3DES ECB) under a main key. Answers "00" with the
 * check value, "01" when the main key is missing, "02" when the key is no DES key.
 */
public class f implements Request {
    private final WorkingKeyType type;
    private final int mainKeyIndex;
    private final int index;
    private final byte[] key;

    public f(WorkingKeyType type, int mainKeyIndex, int index, byte[] key) {
        this.type = type;
        this.mainKeyIndex = mainKeyIndex;
        this.index = index;
        this.key = key;
    }

    public h run(SimulatedReader reader, long timeoutMillis) {
        byte[] mainKey = reader.mainKey(mainKeyIndex);
        if (mainKey == null) {
            return new a("01", null);
        }
        if (!SimulatedReader.isDesKey(key)) {
            return new a("02", null);
        }
        return new a("00", reader.putWorkingKey(index, type, SimulatedReader.des3(mainKey, key, false)));
    }

    /** The same answer as e's: code and check value. */
    public static class a extends e.a {
        a(String code, byte[] checkValue) {
            super(code, checkValue);
        }
    }
}
