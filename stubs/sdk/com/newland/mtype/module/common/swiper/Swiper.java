/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.pin.WorkingKey;

public interface Swiper extends Module {

    /**
     * The tracks of the card last taken by the reader, encrypted under the working key; null when
     * no card of that kind (stripe, or chip for READ_IC_SECOND_TRACK) was taken.
     */
    SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey key, String mode);
}
