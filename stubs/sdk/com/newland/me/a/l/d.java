/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: send an APDU. */
public class d implements Request {

    public d(byte[] apdu) {
    }

    public abstract static class a implements com.newland.mtypex.c.h {
        public abstract byte[] a();
    }
}
