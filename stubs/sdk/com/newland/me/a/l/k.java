/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: read a data block. */
public class k implements Request {

    public k(int block) {
    }

    public abstract static class a implements com.newland.mtypex.c.h {
        public abstract byte[] a();
    }
}
