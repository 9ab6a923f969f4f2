/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex.audioport;

import com.newland.me.SimulatedReader;
import com.newland.mtype.conn.DeviceConnParams;

public class AudioPortV100ConnParams extends DeviceConnParams {

    public AudioPortV100ConnParams() {
        super(SimulatedReader.AUDIO_JACK);
    }
}
