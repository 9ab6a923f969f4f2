/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.conn;

/** Where a reader is reached: a Bluetooth address, or the audio jack. */
public abstract class DeviceConnParams {
    private final String address;

    protected DeviceConnParams(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
