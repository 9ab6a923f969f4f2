/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtypex.c.Request;

/** Contactless: search a card in the field. */
public class l implements Request {

    public l(QPCardType type) {
    }

    public abstract static class a implements com.newland.mtypex.c.h {
        public abstract byte[] a();

        public abstract byte[] b();

        public abstract QPCardType c();
    }
}
