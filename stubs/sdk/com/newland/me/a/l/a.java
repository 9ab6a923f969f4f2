/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: decrement a value block. */
public class a implements Request {

    public a(int value, byte[] block) {
    }
}
