/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.buzzer;

import com.newland.mtype.Module;

public interface Buzzer extends Module {

    void call(int times, int frequency, int onMillis, int offMillis);
}
