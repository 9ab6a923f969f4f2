/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class PinInputEvent extends AbstractProcessDeviceEvent {

    public enum NotifyStep {
        ENTER, BACKSPACE
    }

    private final byte[] encrypPin;
    private final int inputLen;

    /** No PIN: the card-holder cancelled or the entry timed out. */
    public PinInputEvent() {
        this("pinInput", false, true, null, null, 0);
    }

    /** A key pressed during asynchronous entry; the event name is the step. */
    public PinInputEvent(NotifyStep step) {
        this(step.name(), false, false, null, null, 0);
    }

    public PinInputEvent(Exception exception) {
        this("pinInput", false, false, exception, null, 0);
    }

    public PinInputEvent(byte[] encrypPin, int inputLen, byte[] ksn) {
        this("pinInput", true, false, null, encrypPin, inputLen);
    }

    private PinInputEvent(String name, boolean success, boolean canceled, Exception exception, byte[] encrypPin,
            int inputLen) {
        super(name, success, canceled, exception);
        this.encrypPin = encrypPin;
        this.inputLen = inputLen;
    }

    /** The PIN block under the PIN key; eight clear zero bytes when no digits were typed. */
    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public int getInputLen() {
        return inputLen;
    }
}
