/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.me.SimulatedReader;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

/**
 * PIN pad: load a main key, in clear or encrypted under the main key at kekIndex. Answers "00"
 * with the check value, "01" when that main key is missing, "02" when the key is no DES key.
 */
public class e implements Request {
    private final KekUsingType type;
    private final int index;
    private final byte[] key;
    private final int kekIndex;

    public e(KekUsingType type, int index, byte[] key) {
        this(type, index, key, index);
    }

    public e(KekUsingType type, int index, byte[] key, int kekIndex) {
        this.type = type;
        this.index = index;
        this.key = key;
        this.kekIndex = kekIndex;
    }

    public h run(SimulatedReader reader, long timeoutMillis) {
        byte[] kek = reader.mainKey(kekIndex);
        if (type == KekUsingType.MAIN_KEY && kek == null) {
            return new a("01", null);
        }
        if (!SimulatedReader.isDesKey(key)) {
            return new a("02", null);
        }
        return new a("00", reader.putMainKey(index, type == KekUsingType.MAIN_KEY
                ? SimulatedReader.des3(kek, key, false) : key));
    }

    public static class a implements h {
        private final String code;
        private final byte[] checkValue;

        a(String code, byte[] checkValue) {
            this.code = code;
            this.checkValue = checkValue;
        }

        public String a() {
            return code;
        }

        public byte[] b() {
            return checkValue;
        }
    }
}
