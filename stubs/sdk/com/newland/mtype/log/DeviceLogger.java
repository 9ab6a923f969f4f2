/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.log;

public interface DeviceLogger {

    void debug(String msg);
}
