/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex.c;

/** A response of the reader to a request. */
public interface h {
}
