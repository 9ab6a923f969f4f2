/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

public interface EmvModule extends Module {

    EmvTransController getEmvTransController(EmvControllerListener listener);

    boolean addAID(AIDConfig config);

    boolean addCAPublicKey(byte[] rid, CAPublicKey key);

    boolean clearAllAID();

    /** Clears the keys of one RID, or of all when rid is null. */
    boolean clearAllCAPublicKey(byte[] rid);
}
