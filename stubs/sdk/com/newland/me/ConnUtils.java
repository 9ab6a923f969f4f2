/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

import java.io.IOException;

public class ConnUtils {
    private static final Manager MANAGER = new Manager();

    /** The one device manager, reusable for any number of init, connect and destroy rounds. */
    public static DeviceManager getDeviceManager() {
        return MANAGER;
    }

    static void linkLost(SimulatedReader reader) {
        MANAGER.linkLost(reader);
    }

    private static class Manager implements DeviceManager {
        private DeviceConnState state = DeviceConnState.DEVICE_NOT_INIT;
        private DeviceConnParams params;
        private DeviceEventListener<ConnectionCloseEvent> closeListener;
        private ME3xDriver device;

        public synchronized void init(Context context, String driverName, DeviceConnParams params,
                DeviceEventListener<ConnectionCloseEvent> closeListener) {
            if (!ME3xDriver.class.getName().equals(driverName)) {
                throw new IllegalArgumentException("no driver " + driverName);
            }
            close();
            this.params = params;
            this.closeListener = closeListener;
            state = DeviceConnState.DISCONNECTED;
        }

        public synchronized void connect() throws Exception {
            if (state == DeviceConnState.CONNECTED) {
                return;
            }
            if (state == DeviceConnState.DEVICE_NOT_INIT) {
                throw new IllegalStateException("device manager not initialised");
            }
            SimulatedReader reader = params == null ? null : SimulatedReader.find(params.getAddress());
            if (reader == null) {
                throw new IOException("no reader answers at " + (params == null ? null : params.getAddress()));
            }
            device = new ME3xDriver(reader);
            state = DeviceConnState.CONNECTED;
        }

        public synchronized void disconnect() {
            close();
        }

        public synchronized void destroy() {
            close();
            params = null;
            closeListener = null;
            state = DeviceConnState.DEVICE_NOT_INIT;
        }

        public synchronized Device getDevice() {
            return device;
        }

        public synchronized DeviceConnState getDeviceConnState() {
            return state;
        }

        void linkLost(SimulatedReader reader) {
            DeviceEventListener<ConnectionCloseEvent> listener;
            synchronized (this) {
                if (device == null || device.reader != reader) {
                    return;
                }
                close();
                listener = closeListener;
            }
            if (listener != null) {
                SimulatedReader.deliver(listener, new ConnectionCloseEvent(false));
            }
        }

        private void close() {
            if (device != null) {
                device.close();
                device = null;
                state = DeviceConnState.DISCONNECTED;
            }
        }
    }
}
