/*
 * Contract for a Bluetooth printer connection: connect to a device profile, send text or a bitmap,
 * switch the font type, and release the connection.
 */
package com.newland.mpos.jsums.device;

import android.graphics.Bitmap;

public interface BtPrinterController {
    public void connect(DeviceProfile deviceProfile) throws DeviceException;

    public void destroy();

    public void print(String data) throws DeviceException;

    public void print(Bitmap bmp);

    public void setFontType(FontType fontType) throws DeviceException;

}
