/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.me.SimulatedReader;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PIN pad: the card-holder types a PIN for the account (given by its hash), which comes back as an
 * ISO 9564 format-0 block encrypted under the PIN key. Enter with no digits gives eight clear zero
 * bytes; cancel gives return code 6; no key within the timeout raises ProcessTimeoutException.
 */
public class g implements Request {
    private static final int CANCELLED = 6;
    private final WorkingKey key;
    private final String account;
    private final String prompt;
    private final int timeoutSeconds;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile SimulatedReader reader;

    public g(WorkingKey key, PinManageType pinType, AccountInputType accountType, String account, int minLen,
            byte[] maxLen, boolean flag, String prompt, int timeoutSeconds) {
        this.key = key;
        this.account = account;
        this.prompt = prompt;
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Cancels the entry. */
    public void b() {
        cancelled.set(true);
        SimulatedReader current = reader;
        if (current != null) {
            current.wake();
        }
    }

    public h run(SimulatedReader reader, long timeoutMillis) {
        this.reader = reader;
        byte[] pinKey = reader.workingKey(key.getIndex(), WorkingKeyType.PININPUT);
        String pan = reader.panOf(account);
        reader.show(prompt, 0);
        String pin = (String) reader.await(String.class, Math.min(timeoutMillis, timeoutSeconds * 1000L), cancelled);
        if (pin == null) {
            return new c(CANCELLED, null, 0);
        }
        if (pin.length() == 0) {
            return new c(0, new byte[8], 0);
        }
        String pinField = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] block = SimulatedReader.xor(ISOUtils.hex2byte(pinField), ISOUtils.hex2byte(panField));
        return new c(0, SimulatedReader.des3(pinKey, block, true), pin.length());
    }

    /** A key pressed during entry (the simulated pad sends none). */
    public abstract static class b implements h {
        public abstract int a();
    }

    public static class c implements h {
        private final int code;
        private final byte[] pinBlock;
        private final int length;

        c(int code, byte[] pinBlock, int length) {
            this.code = code;
            this.pinBlock = pinBlock;
            this.length = length;
        }

        public byte[] a() {
            return pinBlock;
        }

        public int b() {
            return code;
        }

        /** No KSN: the keys are master and session keys. */
        public byte[] c() {
            return null;
        }

        public int d() {
            return length;
        }
    }
}
