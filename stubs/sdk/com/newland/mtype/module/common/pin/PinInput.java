/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface PinInput extends Module {

    byte[] calcMac(MacAlgorithm algorithm, PinManageType pinType, WorkingKey key, byte[] data);

    byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data);

    MacResult calcMacWithKsn(MacAlgorithm algorithm, PinManageType pinType, WorkingKey key, byte[] data);

    void cancelPinInput();

    byte[] decrypt(WorkingKey key, EncryptType type, byte[] iv, byte[] data);

    byte[] encrypt(WorkingKey key, EncryptType type, byte[] iv, byte[] data);

    byte[] loadMainKey(KekUsingType type, int index, byte[] data);

    byte[] loadMainKey(KekUsingType type, int index, byte[] data, int kekIndex);

    byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int index, byte[] data);

    PinInputEvent startStandardPinInput(WorkingKey key, PinManageType pinType, AccountInputType accountType,
            String account, int minLen, byte[] maxLen, boolean flag, String prompt, long timeout, TimeUnit unit);

    void startStandardPinInput(WorkingKey key, PinManageType pinType, AccountInputType accountType, String account,
            int minLen, byte[] maxLen, boolean flag, String prompt, long timeout, TimeUnit unit,
            DeviceEventListener<PinInputEvent> listener);
}
