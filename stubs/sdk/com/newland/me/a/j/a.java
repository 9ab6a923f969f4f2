/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.me.SimulatedReader;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

/** PIN pad: MAC of the data under a MAC working key (X9.9, the only algorithm). */
public class a implements Request {
    private final WorkingKey key;
    private final byte[] data;

    public a(MacAlgorithm algorithm, PinManageType pinType, WorkingKey key, byte[] data) {
        this(algorithm, key, data);
    }

    public a(MacAlgorithm algorithm, WorkingKey key, byte[] data) {
        this.key = key;
        this.data = data;
    }

    public h run(SimulatedReader reader, long timeoutMillis) {
        return new a_2(SimulatedReader.macX99(reader.workingKey(key.getIndex(), WorkingKeyType.MAC), data));
    }

    public static class a_2 implements h {
        private final byte[] mac;

        a_2(byte[] mac) {
            this.mac = mac;
        }

        public byte[] a() {
            return mac;
        }

        /** No KSN: the keys are master and session keys. */
        public byte[] b() {
            return null;
        }
    }
}
