/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface CardReader extends Module {

    /**
     * Returns at once; the listener then gets exactly one event: the reader that took a card, or
     * none on cancel or timeout.
     */
    void openCardReader(String prompt, ModuleType[] readers, long timeout, TimeUnit unit,
            DeviceEventListener<OpenCardReaderEvent> listener);

    void cancelCardRead();
}
