/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.me.SimulatedReader;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

/** PIN pad: decrypt data (c: encrypt) with a data working key, 3DES in ECB or in CBC from the iv. */
public class b implements Request {
    private final WorkingKey key;
    private final EncryptType type;
    private final byte[] iv;
    private final byte[] data;
    private final boolean encrypt;

    public b(WorkingKey key, EncryptType type, byte[] iv, byte[] data) {
        this(key, type, iv, data, false);
    }

    protected b(WorkingKey key, EncryptType type, byte[] iv, byte[] data, boolean encrypt) {
        this.key = key;
        this.type = type;
        this.iv = iv;
        this.data = data;
        this.encrypt = encrypt;
    }

    public h run(SimulatedReader reader, long timeoutMillis) {
        byte[] dataKey = reader.workingKey(key.getIndex(), WorkingKeyType.DATAENCRYPT);
        return new a(SimulatedReader.crypt(dataKey, type == EncryptType.CBC ? iv : null, data, encrypt));
    }

    public static class a implements h {
        private final byte[] data;

        a(byte[] data) {
            this.data = data;
        }

        public byte[] c() {
            return data;
        }
    }
}
