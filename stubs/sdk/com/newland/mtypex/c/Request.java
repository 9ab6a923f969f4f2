/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex.c;

import com.newland.me.SimulatedReader;
import com.newland.mtype.DeviceInvokeException;

/** A command sent to the reader through the message plug. */
public interface Request {

    /**
     * Carries the command out on the reader, waiting at most timeoutMillis for the card-holder.
     * The simulated reader has nothing in its contactless field, so it refuses what it does not
     * serve with native code "02".
     */
    default h run(SimulatedReader reader, long timeoutMillis) {
        throw new DeviceInvokeException("no card in the contactless field", "02");
    }
}
