/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

/** A command the reader refused; the native code is the reader's answer code. */
public class DeviceInvokeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final String nativeCode;

    public DeviceInvokeException(String msg) {
        this(msg, "");
    }

    public DeviceInvokeException(String msg, String nativeCode) {
        super(msg);
        this.nativeCode = nativeCode;
    }

    public String getNativeCode() {
        return nativeCode;
    }
}
