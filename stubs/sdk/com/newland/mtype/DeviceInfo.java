/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

public class DeviceInfo {
    private final DeviceType pid;
    private final String sn;
    private final String appVer;

    public DeviceInfo(DeviceType pid, String sn, String appVer) {
        this.pid = pid;
        this.sn = sn;
        this.appVer = appVer;
    }

    public DeviceType getPID() {
        return pid;
    }

    public String getSN() {
        return sn;
    }

    /** The firmware version. */
    public String getAppVer() {
        return appVer;
    }

    @Override
    public String toString() {
        return "DeviceInfo [pid=" + pid + ", sn=" + sn + ", appVer=" + appVer + "]";
    }
}
