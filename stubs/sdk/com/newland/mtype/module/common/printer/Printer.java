/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

public interface Printer extends Module {

    void init();

    void setWordStock(WordStockType type);

    void setFontType(LiteralType literal, FontSettingScope scope, FontType font);

    void print(String text, long timeout, TimeUnit unit);

    void print(Bitmap bitmap, long timeout, TimeUnit unit);
}
