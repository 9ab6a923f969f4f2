/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** Sent when the link closes; not successful when it dropped rather than being closed. */
public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {

    public ConnectionCloseEvent(boolean success) {
        super("connectionClose", success, false, null);
    }
}
