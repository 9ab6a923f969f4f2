/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.c.Request;

/** Contactless: authenticate with a key given with its check value. */
public class b implements Request {

    public b(QPKeyMode mode, byte[] data, int keyIndex, byte[] checkValue) {
    }
}
