/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.c.h;

public class a_2 {

    /** Turns each response of an asynchronous request into the event its listener gets. */
    public interface a {
        DeviceEvent b(h response);
    }
}
