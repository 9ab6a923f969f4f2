/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtypex.c.Request;

/** Contactless: power the card on. */
public class g implements Request {

    public g(QPCardType type, int timeout) {
    }

    public abstract static class a implements com.newland.mtypex.c.h {
        public abstract QPCardType a();

        public abstract byte[] b();

        public abstract byte[] c();
    }
}
