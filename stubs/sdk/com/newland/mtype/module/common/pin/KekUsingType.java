/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.pin;

/** How a main key is loaded: in clear, or encrypted under a main key already there. */
public enum KekUsingType {
    PLAIN, MAIN_KEY
}
