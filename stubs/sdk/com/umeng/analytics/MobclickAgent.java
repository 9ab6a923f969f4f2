// Stand-in for the Umeng analytics SDK (an analytics service): times pages and activity sessions in
// memory and writes them to the device log; nothing is sent or stored. Only the members the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> started = new HashMap<String, Long>();
    private static boolean activityDurationTrack = true;

    /** With tracking off, only the pages the app names itself are timed, not each activity. */
    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    /** There is no server to give online parameters: the app keeps its built-in values. */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "online config: built-in values for " + context.getPackageName());
    }

    public static synchronized void onPageStart(String page) {
        started.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = started.remove(page);
        if (start != null) {
            Log.d(TAG, page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    /**
     * With activity tracking off, this stub records nothing here, unlike Umeng, whose onResume
     * still counts the session.
     */
    public static void onResume(Context context) {
        if (activityDurationTrack) {
            onPageStart(context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            onPageEnd(context.getClass().getName());
        }
    }

    /** The process ends: open timings are dropped. */
    public static synchronized void onKillProcess(Context context) {
        Log.d(TAG, context.getPackageName() + " ends with " + started.size() + " open pages");
        started.clear();
    }
}
