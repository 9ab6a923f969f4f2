/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype.module.common.swiper;

public class SwipResult {
    private final String serviceCode;
    private final SwipResultType rsltType;
    private final Account account;
    private final byte[] trackDatas;
    private final byte[] firstTrackData;
    private final byte[] secondTrackData;
    private final byte[] thirdTrackData;

    public SwipResult(String serviceCode, SwipResultType rsltType, Account account, byte[] trackDatas,
            byte[] firstTrackData, byte[] secondTrackData, byte[] thirdTrackData) {
        this.serviceCode = serviceCode;
        this.rsltType = rsltType;
        this.account = account;
        this.trackDatas = trackDatas;
        this.firstTrackData = firstTrackData;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public Account getAccount() {
        return account;
    }

    /** The encrypted tracks read, one after another. */
    public byte[] getTrackDatas() {
        return trackDatas;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }
}
