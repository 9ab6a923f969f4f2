// Stand-in for the Baidu location SDK (a device's positioning service): reports the location that
// the start harness or a test sets in the system property "jsums.location" ("longitude,latitude"),
// and no fix while it is unset. Only the members the app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Where the harness or a test puts the simulated position: "longitude,latitude". */
    public static final String LOCATION_PROPERTY = "jsums.location";

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Reports a fix to the listeners on the main thread, then again every scan span while started. */
    private final Runnable report = new Runnable() {
        public void run() {
            String setting = System.getProperty(LOCATION_PROPERTY);
            // With the property unset no listener is called, whereas the Baidu SDK still calls
            // back, with a location type marking the failure.
            if (setting != null) {
                String[] lonLat = setting.split(",");
                BDLocation location = new BDLocation(Double.parseDouble(lonLat[1].trim()),
                        Double.parseDouble(lonLat[0].trim()));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.getScanSpan() > 0) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
