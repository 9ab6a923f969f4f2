/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.quickpass;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

public interface QPCardModule extends Module {

    void authenticateByExtendKey(QPKeyMode mode, byte[] data, int keyIndex, byte[] checkValue);

    void authenticateByLoadedKey(QPKeyMode mode, byte[] data, int keyIndex);

    byte[] call(byte[] apdu, long timeout, TimeUnit unit);

    void chooseCard(byte[] aid);

    void decrementOperation(int value, byte[] block);

    void incrementOperation(int value, byte[] block);

    void loadKey(QPKeyMode mode, int keyIndex);

    void powerOff(int timeout);

    QPResult powerOn(QPCardType type, int timeout);

    byte[] preventConflict();

    byte[] readDataBlock(int block);

    QPResult searchCard(QPCardType type);

    void storeKey(QPKeyMode mode, int id, byte[] value);

    void writeDataBlock(int block, byte[] data);
}
