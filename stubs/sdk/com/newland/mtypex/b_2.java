/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex;

import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

import java.util.concurrent.TimeUnit;

/** The message plug: the link that takes a request to the reader and brings its response back. */
public interface b_2 {

    /** Throws ProcessTimeoutException when no response came within the timeout. */
    h a(Request request, long timeout, TimeUnit unit);
}
