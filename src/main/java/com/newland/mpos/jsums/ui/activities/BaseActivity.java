/*
 * Base activity that links each screen to the App singleton and the card reader controller.
 * onCreate sets the orientation and registers the activity with App. It also caches the
 * preferences, the App instance, the context and the current user for subclasses; onDestroy
 * removes the registration. The lifecycle hooks record the current activity, report page views to
 * Umeng analytics and switch the app between its foreground and background states.
 * initTopNavigationBar builds the top bar from the layout, shows the reader's connection state and
 * handles the back, device and cashier buttons. Subclasses call it after setContentView.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.Topbar;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.device.ConnectType;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.interfaces.OnIBackPressedListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.ui.entity.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private Logger logger = LoggerFactory.getLogger(BaseActivity.class);

    /**
     * Defaults to normal. In plugin mode the top bar hides the cashier button, and its device
     * button does nothing.
     */
    public AppType appType = AppType.normal;
    protected User user;
    protected Topbar topar;
    /**
     * Every screen takes the controller from getInstance rather than creating its own.
     */
    protected ME3xDeviceControllerImpl deviceController = ME3xDeviceControllerImpl.getInstance();

    /** activity 显示状态 */
    protected boolean isAlive;

    protected Context context;
    /** application存储未加密的定制应用配置数据 */
    protected SharedPreferences sp;
    protected App app;
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.info("onRestoreInstanceState");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置屏幕方向
        App.getInstance().setOrientation(this);
        super.onCreate(savedInstanceState);
        logger.info(getClass().getSimpleName() + "***onCreate");
        //加入栈
        App.getInstance().add(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        app = App.getInstance();
        context = this;
        // Read once at creation, so a screen that already exists does not see a later change of
        // the current user.
        user = App.getInstance().getCurrentUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.info(getClass().getSimpleName() + "***onResume");
        App.getInstance().setCurrentActivity(this);
        // Every subclass reports the same fixed page name, so the analytics cannot tell screens
        // apart by page.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isAlive becomes true on each start, but onStop clears it only when the whole app has
        // gone to the background.
        isAlive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.info(getClass().getSimpleName() + "***onPause");
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logger.info(getClass().getSimpleName() + "***onRestart");
        //重新置为正在前台
        App.getInstance().setAppOnForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.info(getClass().getSimpleName() + "***onStop");
        // A stop caused by moving to another screen of this app keeps the app in the foreground.
        // The app is marked as backgrounded only when no process of this package is in the
        // foreground.
        if(!isAppOnForeground()){
            //判断不在前台, 说明App进入了后台
            App.getInstance().setAppOnBackground();
            isAlive = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.info(getClass().getSimpleName() + "***onDestroy");
        App.getInstance().remove(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    public void saveToPreference(String key, Object value) {
        if (value instanceof String) {
            // Each write uses commit, which writes synchronously. A value of any other type, or
            // null, is ignored without error.
            sp.edit().putString(key, (String)value).commit();
        } else if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer)value).commit();
        } else if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean)value).commit();
        } else if (value instanceof Long) {
            sp.edit().putLong(key, (Long)value).commit();
        } else if (value instanceof Float) {
            sp.edit().putFloat(key, (Float)value).commit();
        }
    }

    public void removeInPreference(String key) {
        // Removing only when the key exists avoids an empty commit.
        if (sp.contains(key)) {
            sp.edit().remove(key).commit();
        }
    }
    /**
     * 判断App是否在前台
     * @return true 在前台，false 在后台
     */
    private boolean isAppOnForeground(){
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background, so onStop then marks the app as backgrounded.
        if (appProcesses == null) {
            return isOnForeground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Example: a process named after the package whose importance is visible rather than
            // foreground does not match, so the result stays false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }

        return isOnForeground;
    }

    /**
     * 多线程执行任务
     * @param task 任务
     */
    protected void execute(Task task) {
        ThreadPoolManager.getThreadPool().process(task);
    }

    /**
     * 初始化导航条
     *
     * @param title
     *            导航条“标题”
     */
    protected void initTopNavigationBar(String title) {
        // Shorthand that enables both back and cashier and supplies no custom back listener.
        initTopNavigationBar(title, true, null, true);
    }

    /**
     * 初始化导航条
     *
     * @param title
     *            导航条“标题”
     * @param canBack
     *            是否可以“返回”
     */
    protected void initTopNavigationBar(String title, final boolean canBack, final boolean canCash) {
    	// Passes no custom back listener, so the back button simply finishes the activity.
    	initTopNavigationBar(title, canBack, null , canCash);
    }
    
	/**
	 * 初始化导航条
	 * 
	 * @param title
	 *            导航条“标题”
	 * @param canBack
	 *            是否可以“返回”
	 * @param listener
	 *            OnIBackPressedListener
	 */
    protected void initTopNavigationBar(String title, final boolean canBack, final OnIBackPressedListener listener, final boolean canCash) {
        // The bar is looked up in the current content view, so this must run after setContentView.
        // A layout without the topbar id gets no bar and no click handling.
        topar = (Topbar) findViewById(R.id.topbar);
        if (topar != null) {
            topar.setTitle(title);
            if (!canBack) {
                topar.setBackVisible(false);
            }
            // In plugin mode the cashier button is hidden whatever canCash says; otherwise it
            // follows canCash.
            if(appType == AppType.plugin){
            	topar.setCashierVisible(false);
            } else if (!canCash) {
                topar.setCashierVisible(false);
            }

            // The action button shows the reader link. Audio has its own icon, bluetooth and any
            // other connect type share the bluetooth icon, and no connection shows the
            // disconnected icon.
            if(deviceController.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED){
                DeviceProfile deviceProfile = ME3xDeviceControllerImpl.getInstance().getDeviceProfile();
                if(deviceProfile.getConnectType() == ConnectType.BLUETOOTH) {
                    topar.setBtnActionBackground(R.drawable.btn_bluetooth);
                } else if(deviceProfile.getConnectType() == ConnectType.AUDIO) {
                    topar.setBtnActionBackground(R.drawable.btn_audio);
                }else {
                    topar.setBtnActionBackground(R.drawable.btn_bluetooth);
                }
            } else {
                topar.setBtnActionBackground(R.drawable.btn_no_connection);
            }
            topar.setOnTopbarClickListener(new Topbar.OnTopbarClickListener() {
                @Override
                public void onTopbarBtnClick(Topbar.TopbarItem topbarItem) {
                    // The back button acts only if canBack was true. It calls the given listener
                    // instead of finish when one was supplied; otherwise the tap falls through and
                    // does nothing.
                    if (topbarItem == Topbar.TopbarItem.back && canBack) {
                        if (listener == null) {
                            finish();
                        } else {
							listener.onIBackPressed();
						}
                    } else if (topbarItem == Topbar.TopbarItem.action){

                    	// The device screen opens only outside plugin mode and never from the
                    	// device screen itself, so it is not stacked on top of itself.
                    	if(appType != AppType.plugin && !(context instanceof DevicesManageActivity)){
                    		Intent intent = new Intent(context, DevicesManageActivity.class);
                            startActivity(intent);
                    	}
                    	
                    } else if (topbarItem == Topbar.TopbarItem.cashier && canCash) {
                    	// Tapping cashier on the amount entry screen does nothing. Merchant
                    	// managers get a toast instead of the amount screen.
                    	if(context instanceof ReceiptAmountActivity){ return;}
                    	if(user.getUserType() != User.UserType.MERCH_MANAGER) {
                            Intent recAmtIntent = new Intent(BaseActivity.this, ReceiptAmountActivity.class);
                            startActivity(recAmtIntent);
                        } else {
							UiTools.showToast(BaseActivity.this, R.string.manager_nofunction);
                        }
                    }
                }
            });
        }
    }

}
