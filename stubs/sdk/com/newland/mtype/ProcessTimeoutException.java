/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ProcessTimeoutException(String msg) {
        super(msg);
    }
}
