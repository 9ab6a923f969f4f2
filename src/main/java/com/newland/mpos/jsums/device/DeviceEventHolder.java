/*
 * Holds one device event and lets a thread block until it arrives. onEvent stores the event and
 * its UI handler, then sets isClosed and wakes the waiter. startWait returns at once if onEvent
 * ran first. isClosed is never reset, so one holder serves one event.
 */
package com.newland.mpos.jsums.device;

import android.os.Handler;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

/**
 * 设备事件保持器
 */
public class DeviceEventHolder<T extends DeviceEvent> implements DeviceEventListener<T> {
    private T event;
    private Handler handler;
    private final Object syncObj = new Object();
    private boolean isClosed = false;

    public  T getEvent() {
        return event;
    }

    @Override
    public Handler getUIHandler() {
        return handler;
    }

    @Override
    public void onEvent(T event, Handler handler) {
        this.event = event;
        this.handler = handler;
        synchronized (syncObj) {
            isClosed = true;
            syncObj.notify();
        }
    }
    
    void startWait() throws InterruptedException {
    	synchronized (syncObj) {
            // Checking the flag under the lock keeps an event that arrives before the wait from
            // being missed.
            if (!isClosed) {
                syncObj.wait();
            }
        }
    }
}
