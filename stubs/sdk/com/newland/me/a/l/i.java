/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.c.Request;

/** Contactless: load a key. */
public class i implements Request {

    public i(QPKeyMode mode, int keyIndex) {
    }
}
