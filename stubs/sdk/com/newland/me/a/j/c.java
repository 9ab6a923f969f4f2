/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.j;

import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;

/** PIN pad: encrypt data with a data working key; the request and its response {@code c.a} are b's. */
public class c extends b {

    public c(WorkingKey key, EncryptType type, byte[] iv, byte[] data) {
        super(key, type, iv, data, true);
    }
}
