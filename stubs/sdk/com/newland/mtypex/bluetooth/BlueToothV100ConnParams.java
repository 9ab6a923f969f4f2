/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

public class BlueToothV100ConnParams extends DeviceConnParams {

    public BlueToothV100ConnParams(String macAddress) {
        super(macAddress);
    }
}
