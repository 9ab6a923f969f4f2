/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
    private final ModuleType[] openedCardReaders;

    /** No reader opened and no exception: the card-holder cancelled. */
    public OpenCardReaderEvent(ModuleType[] openedCardReaders, Exception exception) {
        super("openCardReader", exception == null && openedCardReaders.length > 0,
                exception == null && openedCardReaders.length == 0, exception);
        this.openedCardReaders = openedCardReaders;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }
}
