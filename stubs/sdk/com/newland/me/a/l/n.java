/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me.a.l;

import com.newland.mtypex.c.Request;

/** Contactless: write a data block. */
public class n implements Request {

    public n(int block, byte[] data) {
    }
}
