/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: choose the card's application. */
public class e implements Request {

    public e(byte[] aid) {
    }
}
