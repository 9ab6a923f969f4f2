/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

public interface DeviceManager {

    enum DeviceConnState {
        DEVICE_NOT_INIT, DISCONNECTED, CONNECTED
    }

    /** Closes any link silently; the close listener hears of a link lost later. */
    void init(Context context, String driverName, DeviceConnParams params,
            DeviceEventListener<ConnectionCloseEvent> closeListener);

    /** Opens the link to the reader given at init; does nothing when connected. */
    void connect() throws Exception;

    void disconnect();

    void destroy();

    /** The connected reader, null while not connected. */
    Device getDevice();

    DeviceConnState getDeviceConnState();
}
