/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.log;

import android.util.Log;

public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(Class<?> clazz) {
        final String tag = clazz.getSimpleName();
        return new DeviceLogger() {
            public void debug(String msg) {
                Log.d(tag, msg);
            }
        };
    }
}
