/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.lcd;

import com.newland.mtype.Module;

public interface LCD extends Module {

    void clearScreen();

    void draw(String text);

    /** Shows the text for the given number of seconds. */
    void drawWithinTime(String text, int seconds);
}
