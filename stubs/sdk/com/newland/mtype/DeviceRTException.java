/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DeviceRTException(int code, String msg) {
        super("[" + code + "] " + msg);
    }
}
