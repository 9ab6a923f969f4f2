/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: power the card off. */
public class f implements Request {

    public f(int timeout) {
    }
}
