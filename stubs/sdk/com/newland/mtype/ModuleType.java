/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

public enum ModuleType {
    COMMON_PININPUT, COMMON_CARDREADER, COMMON_SWIPER, COMMON_ICCARD, COMMON_EMV, COMMON_LCD, COMMON_PRINTER,
    COMMON_BUZZER, COMMON_NCCARD
}
