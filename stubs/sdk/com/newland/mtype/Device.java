/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

import com.newland.mtype.tlv.TLVPackage;

import java.io.InputStream;
import java.util.Date;

public interface Device {

    DeviceInfo getDeviceInfo();

    Module getStandardModule(ModuleType type);

    Object getBundle();

    void setBundle(Object bundle);

    void setDeviceParams(TLVPackage params);

    TLVPackage getDeviceParams(int tag);

    Date getDeviceDate();

    void updateApp(InputStream image);
}
