/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.event;

/** The end of a process on the reader: success, cancelled by the card-holder, or failed with an exception. */
public abstract class AbstractProcessDeviceEvent extends DeviceEvent {
    private final boolean success;
    private final boolean userCanceled;
    private final Throwable exception;

    protected AbstractProcessDeviceEvent(String eventName, boolean success, boolean userCanceled, Throwable exception) {
        super(eventName);
        this.success = success;
        this.userCanceled = userCanceled;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public Throwable getException() {
        return exception;
    }
}
