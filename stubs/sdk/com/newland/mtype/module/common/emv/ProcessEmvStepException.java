/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

public class ProcessEmvStepException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ProcessEmvStepException(String msg) {
        super(msg);
    }
}
