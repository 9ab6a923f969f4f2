// Stand-in for the Baidu location SDK's listener (see LocationClient). Only the members the app calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
