/*
 * Holds process-wide state as an Application singleton, reachable through getInstance once
 * onCreate has run. onCreate copies the bundled database on each version's first run, starts the
 * plugin and main services, and registers listeners. The screen-off listener arms the pattern
 * lock, and the location listener keeps the latest fix. The logged-in user, the current activity
 * and a list of activities kept by add and remove are shared here. finishAll, finishAllUtil and
 * exit tear these down; exit also stops what onCreate started and relaunches the splash screen
 * from the current activity.
 */
package com.newland.mpos.jsums;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.newland.mpos.jsums.component.NineGridLockPatternView;
import com.newland.mpos.jsums.crash.CrashHandler;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.plugin.PluginService;
import com.newland.mpos.jsums.transation.http.HttpUtil;
import com.newland.mpos.jsums.ui.activities.HomeActivity;
import com.newland.mpos.jsums.ui.activities.SplashActivity;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.ScreenObserver;
import com.newland.xposp.common.Coordinate;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class App extends Application {
    private static App instance;
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    /**
     * Evaluated once when the class loads, so it reflects isChinanetLine at that moment. Later
     * changes, such as the one in exit, do not update it.
     */
    public static String webServiceURL = getUrl();
    public static String webServiceVersion = "v2";
    private Logger logger = LoggerFactory.getLogger(App.class);
    private User currentUser;
    private Coordinate coordinate;

    /**
     * Every method that changes it is synchronized on this App, and add skips duplicates.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    private ScreenObserver mScreenObserver;
    private Activity currentActivity;

    private NineGridLockPatternView.NineGridLockPatternUtils mLockPatternUtils;

    /**
     * Set on screen-off, and by setAppOnForeground when a lock is configured. Only screenUnlockOk
     * or the setter clear it.
     */
    private boolean screenNeedUnlock = false;
    private boolean isOnforeground = true;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info("application onCreate");
        // Only set here, so getInstance returns null until onCreate runs.
        App.instance = this;
        currentUser = null;// 每次有新进程，清空上一个用户数据
        screenNeedUnlock = false;// 是否需要加锁(定值)
        CrashHandler.getInstance().init(getApplicationContext());
        // Runs synchronously before the services are started, so the database copy has already
        // been attempted when they start.
        installDatabase();

        // 屏幕光暗状态监听
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // onScreenOn leaves this set, so turning the screen back on does not clear the
                // lock requirement.
                screenNeedUnlock = true;
            }
        });
        // 注册定位监听类
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // 启动插件管理Service
        Intent pluginService = new Intent(this, PluginService.class);
        startService(pluginService);
        Intent mainService = new Intent(this, MainService.class);
        startService(mainService);
        // Writes 0 to the system-wide ACCELEROMETER_ROTATION setting, which turns auto-rotate off
        // for the whole device, not just this app.
        Settings.System.putInt(getApplicationContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void setAppOnForeground() {
        // Acts only on a background-to-foreground change, so repeated calls while in front do not
        // re-arm the lock. It can set screenNeedUnlock but never clears it.
        if (!isOnforeground) {
            logger.info("XMpos app on foreground");
            isOnforeground = true;
            if (needStartScreenUnLockActivity()) {
                screenNeedUnlock = true;
            }
        }
    }

    public void setAppOnBackground() {
        logger.info("XMpos app on background");
        isOnforeground = false;
    }

    public boolean needStartScreenUnLockActivity() {
        // 不为空，被设置加锁 ，存在才可以进入
        if (currentUser != null) {
            // The preference key is the login name plus "screenLock", e.g. "op01screenLock", and a
            // missing key means false. Because && short-circuits, mLockPatternUtils is consulted
            // only when that flag is true. setCurrentUser creates the helper whenever it stores a
            // non-null user.
            return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(currentUser.getLoginName() + "screenLock", false)
                    && mLockPatternUtils.savedPatternExists();
        }
        return false;
    }

    public void screenUnlockOk() {
        screenNeedUnlock = false;
        isOnforeground = true;
    }

    public NineGridLockPatternView.NineGridLockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        // Each non-null user gets a fresh lock pattern helper; a null user keeps the previous one.
        if (currentUser != null) {
            // 用户登录之后进行加解锁操作
            mLockPatternUtils = new NineGridLockPatternView.NineGridLockPatternUtils(this);
        }
    }

    public NineGridLockPatternView.NineGridLockPatternUtils getmLockPatternUtils() {
        return mLockPatternUtils;
    }

    public void setmLockPatternUtils(NineGridLockPatternView.NineGridLockPatternUtils mLockPatternUtils) {
        this.mLockPatternUtils = mLockPatternUtils;
    }

    public ScreenObserver getmScreenObserver() {
        return mScreenObserver;
    }

    public void setmScreenObserver(ScreenObserver mScreenObserver) {
        this.mScreenObserver = mScreenObserver;
    }

    public boolean isScreenNeedUnlock() {
        return screenNeedUnlock;
    }

    public void setScreenNeedUnlock(boolean screenNeedUnlock) {
        this.screenNeedUnlock = screenNeedUnlock;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    // 定位监听类
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stores longitude first, then latitude, each as a double's default text.
            // getCoordinate returns null until the first fix arrives.
            coordinate = new Coordinate(new StringBuilder().append(location.getLongitude())
                    .toString(), new StringBuilder().append(location.getLatitude()).toString());
        }
    }

    public boolean isFirstRun() {
        PackageManager pm = getPackageManager();
        int versionCode;
        try {
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
            // The key carries the version code padded to four digits, e.g. 12 gives
            // "firstRun0012", so each new version counts as a first run by default. Any exception
            // reports false, which makes installDatabase skip the copy.
            return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
                    String.format("%s%04d", "firstRun", versionCode), true);
        } catch (Exception e) {
        }
        return false;
    }

    public void setFirstRun(boolean isFirstRun) {
        PackageManager pm = getPackageManager();
        int versionCode;
        try {
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            // commit writes synchronously. Exceptions are swallowed, leaving the stored flag
            // unchanged.
            sp.edit()
                    .putBoolean(String.format("%s%04d", "firstRun", versionCode),
                            isFirstRun).commit();
        } catch (Exception e) {
        }
    }

    /**
     * 每个版本首次运行时把 assets 中的 jsums.db 装到 files 目录（银行、地区、AID/CA 表从那里读）
     */
    private void installDatabase() {
        if (!isFirstRun()) {
            return;
        }
        try {
            InputStream in = getAssets().open("jsums.db");
            OutputStream out = new FileOutputStream(new File(getFilesDir(), "jsums.db"));
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // Cleared only after a full copy, so an IOException leaves the flag set and the copy
            // is retried on the next launch.
            setFirstRun(false);
        } catch (IOException e) {
            logger.error("jsums.db not installed", e);
        }
    }

    public void exit() {
        logger.info("exit app!!!");
        // From here on getUrl takes its first branch, though webServiceURL keeps its load-time
        // value.
        RunningModel.isChinanetLine = true;
        mScreenObserver.stopScreenStateUpdate();
        ME3xDeviceControllerImpl.getInstance().destroy();
        // 停止插件管理Service
        Intent pluginService = new Intent(getInstance().getApplicationContext(),
                PluginService.class);
        stopService(pluginService);
        Intent mainService = new Intent(this, MainService.class);
        stopService(mainService);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // currentActivity must be non-null, since it is dereferenced here and launches the splash
        // screen. With CLEAR_TOP and SINGLE_TOP, an existing splash instance in the task is reused
        // and the activities above it are finished.
        logger.debug("current Activity:" + currentActivity.getClass().getSimpleName());
        currentActivity.startActivity(intent);
        MobclickAgent.onKillProcess(this.getApplicationContext());
    }

    public static String getUrl() {
        // Chooses one of two backend addresses by isChinanetLine, passes it through
        // HttpUtil.backendAddress and wraps the result into the online service URL.
        return RunningModel.isChinanetLine ? "https://" + HttpUtil.backendAddress("203.0.113.1") + "/xposp/online"
                : "https://" + HttpUtil.backendAddress("203.0.113.2") + "/xposp/online";
    }

    public void saveParams(Bundle outState) {
        outState.putSerializable("user", currentUser);
    }

    public void restoreParams(Bundle saveInstance) {
        // Routing through setCurrentUser recreates the lock pattern helper for the restored user,
        // which a plain field assignment would not do.
        currentUser = (User) saveInstance.get("user");
        setCurrentUser(currentUser);// 加入手势加锁工具类
    }

    public synchronized void add(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
        // 打印所有ACTIVITY
        logger.debug("*  *  *  *  *  *  *current  Activitys*  *  *  *  *  *  *  *  *  *");
        int size = activityList.size();
        // Each log line pads the name with 60 minus its length characters taken from sb; a
        // 12-character name gets 48. A name longer than 60 gives substring a negative end and
        // throws.
        for (int i = 0; i < size; i++) {
            String activityName = activityList.get(i).getClass().getSimpleName();
            StringBuilder sb = new StringBuilder("                                                            ");
            logger.debug("*   " + activityName
                    + new StringBuilder().append(sb.substring(0, 60 - activityName.length()))
                            .append("*").toString());
        }
        logger.debug("*  *  *  *  *  *  *current  Activitys*  *  *  *  *  *  *  *  *  *");

    }

    public synchronized void finishAll() {
        int size = activityList.size();
        if (size > 0) {
            logger.debug("***********finishAll*************");
            // Walks from the most recently added activity down and skips those already finishing.
            // Entries stay in the list, since only remove takes them out.
            for (int i = size - 1; i >= 0; i--) {
                if (!activityList.get(i).isFinishing()) {
                    logger.debug(activityList.get(i).getClass().getSimpleName());
                    activityList.get(i).finish();
                }
            }
            logger.debug("************************");
        }
    }

    public synchronized void finishAllUtil(int position) {
        logger.debug("**********finishAllUtil**************");
        int size = activityList.size();
        for (int i = size - 1; i >= 0; i--) {
            Activity ac = activityList.get(i);
            if (!ac.isFinishing()) {
                // Same reverse walk as finishAll, but HomeActivity instances are left running.
                if (!(ac instanceof HomeActivity)) {
                    logger.debug(activityList.get(i).getClass().getSimpleName());
                    activityList.get(i).finish();
                }
            }
        }
        logger.debug("************************");

    }

    public synchronized void remove(Activity activity) {
        int size = activityList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Matches by identity and removes only the first match, whereas add's contains
                // check uses equals.
                if (activityList.get(i) == activity) {
                    activityList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 得到Activity栈大小
     * 
     * @return int 返回类型
     */
    public int getActivityStackSize() {
        return activityList.size();
    }

    public void setOrientation(Activity activity) {
        // PhoneUtil.isTablet decides: tablets get landscape, everything else portrait.
        if (PhoneUtil.isTablet(this)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
