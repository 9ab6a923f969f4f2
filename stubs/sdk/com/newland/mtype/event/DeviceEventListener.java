/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {

    /** Called on the listener's UI handler when it gives one, else on a reader thread. */
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
