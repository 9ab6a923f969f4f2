/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.event;

public abstract class DeviceEvent {
    private final String eventName;

    protected DeviceEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
