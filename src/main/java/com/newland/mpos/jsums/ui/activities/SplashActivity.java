/*
 * Shows a splash screen that fades two images from half to full opacity, then checks for a network
 * and asks the server for the app version. Whether the launching intent carries an NLRequest under
 * "data" sets the mode. Normal mode opens the login screen once the version check reports cancel.
 * Plugin mode instead queues the request as a PluginTask for PluginService, and the result for the
 * calling app is put back in onNewIntent, keyed by the request's access key id. Results from
 * activities started during the version check are passed on to the listeners held in
 * mActivityResultListeners.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.controllers.AppVersionManager;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.plugin.PluginService;
import com.newland.mpos.jsums.plugin.PluginTask;
import com.newland.mpos.jsums.plugin.PluginTaskType;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页<br>
 * 
 */
public class SplashActivity extends BaseActivity{
	private Logger logger = LoggerFactory.getLogger(SplashActivity.class);
	/**
	 * Length in milliseconds of both fades; the end of the first fade is what starts work().
	 */
	private static final int SPLASH_DURATION = 2000;//闪屏停留时间
	/**
	 * Code sent to mHandler when the version check reports cancel; it is the only message code
	 * this handler reads.
	 */
	private static final int CHECK_VERSION_FINISH = 16;//版本检测完毕
	
	private ImageView splashIv;
	private ImageView splashLogoIv;
	private TextView tvVersion;
	
	//activity回调onActivityResult时，需要通知的事件接收者列表;
	private List<PreferenceManager.OnActivityResultListener> mActivityResultListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("SplashActivity onCreate");
		// Turns off Umeng's automatic activity duration tracking and refreshes its online
		// configuration.
		MobclickAgent.openActivityDurationTrack(false); 
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_splash);
		// Runs before initViews starts the animations, so appType and request are set before
		// work() or the handler can read them.
		getExtra();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("SplashActivity onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	private void getExtra() {
		// request stays null when the caller passes no "data" extra, and that null is what selects
		// normal mode below.
		request = (NLRequest) getIntent().getSerializableExtra("data");
		if(request != null){
			logger.debug("request:" + request.toString());
			this.appType = AppType.plugin;
			
			// Result PLUGIN_NOT_TRANS is set before any work starts. If the screen closes early,
			// for example when the user declines to set up the network, the calling app still
			// receives it under result code 100.
			NLResult rslt = new NLResult();
			rslt.setResultCode(ExceptionCode.PLUGIN_NOT_TRANS);
			rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(ExceptionCode.PLUGIN_NOT_TRANS));
			Intent data = new Intent();
			data.putExtra("result", rslt);
			this.setResult(100, data);
		}else{
			this.appType = AppType.normal;
		}
	}
	
	private void initViews() {
		this.tvVersion = (TextView) findViewById(R.id.tv_version);
		this.tvVersion.setText("Version " + PhoneUtil.getAppVersionName(this));
		this.splashIv = (ImageView) findViewById(R.id.iv_splash);
		this.splashLogoIv = (ImageView) findViewById(R.id.iv_splash_logo);
		
		// Only the animation on splashIv has a listener, so the logo fade is visual only and
		// work() runs once, at the end of the 2000 ms fade.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(SPLASH_DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				work();
			}
		});
		splashIv.setAnimation(animation);
		AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
		animation1.setDuration(SPLASH_DURATION);
		splashLogoIv.setAnimation(animation1);
	}
	
	private AppType appType;
	private NLRequest request;
	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that creates the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHECK_VERSION_FINISH:
				// In normal mode the app goes on to the login screen. In plugin mode the caller's
				// request is queued as a PluginTask, which starts with the PLUGIN_NOT_TRANS result
				// and is tied to this activity.
				if(appType == AppType.normal){
					forward();
				}else{
					//app被第三方调用
					PluginTask task = new PluginTask();
					task.setType(PluginTaskType.doRequest);
					// request is non-null here, because getExtra sets plugin mode only when it
					// found a request.
					task.setAppAccessKeyId(request.getAppAccessKeyId());
					task.setAttachActivity(SplashActivity.this);
					task.setRequest(request);
					NLResult rslt = new NLResult();
					rslt.setResultCode(ExceptionCode.PLUGIN_NOT_TRANS);
					rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(ExceptionCode.PLUGIN_NOT_TRANS));
					task.setRslt(rslt);
					PluginService.getInstance().addTask(task);
				}
				break;
			}
		}
	};
	
	/**
	 * 开始工作
	 */
	private void work(){
		// With a network the version check starts now; otherwise a dialog offers the settings
		// screen, and a connectivity receiver resumes the check later.
		if(PhoneUtil.isNetworkEnable()){
			checkVersion();
		}else{
			UiTools.showCommonDialog(this, "您的移动设备未连接网络\n是否立即设置网络连接？", new CommonDialogClickListener() {
				
				@Override
				public void onOk() {
					Intent intent = null;
					// SDK 11 and later open the general settings screen; older releases target the
					// wireless settings component directly.
					if(Build.VERSION.SDK_INT>10 ){
						intent = new Intent(Settings.ACTION_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
					IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
					// The receiver is registered only when the user picks Ok, and it unregisters
					// itself on the first connected broadcast.
					registerReceiver(mBroadcastReceiver, filter);
				}
				
				@Override
				public void onCancel() {
					//手动关闭
					finish();
				}
			});
		}
	}
	/**
	 * 检测是否需要升级
	 */
	private void checkVersion(){
		logger.info("start querying app version on Server");
		// A new AppVersionManager is made for each check and added as a result listener, so
		// onActivityResult forwards results to it until one of its callbacks removes it.
		final AppVersionManager avManager = new AppVersionManager(this);
		avManager.queryAppVersion();
		mActivityResultListeners.add(avManager);
		avManager.registerCallback(new AppVersionManager.IVersionCallback() {
			
			@Override
			public void checkVersionFinish() {
				//不升级,直接结束该页面
				mActivityResultListeners.remove(avManager);
				// This path finishes the splash screen without sending CHECK_VERSION_FINISH, so
				// neither the login screen nor a plugin task follows from it.
				finish();
			}
			
			@Override
			public void checkVersionCanceled() {
				//取消升级
				mActivityResultListeners.remove(avManager);
				// Only the cancel callback moves the flow on, through mHandler.
				mHandler.sendEmptyMessage(CHECK_VERSION_FINISH);
			}
		});
	}
	
	/**
	 * 进入下一页面
	 */
	private void forward(){
		Intent intent = new Intent(SplashActivity.this, UserLoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.debug("requestCode:" + requestCode + " , resultCode:" + resultCode + " ,data:" + data);
		// Every listener still in the list gets every result, whatever its request code.
		for (PreferenceManager.OnActivityResultListener onActivityResultListener : mActivityResultListeners) {
			onActivityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				// The check starts on the first broadcast that reports a connected network;
				// unregistering right after stops later broadcasts from starting it again.
				if(netInfo.isConnected()){
					checkVersion();
					// 注销广播
					unregisterReceiver(mBroadcastReceiver);
				}
			}
		}
	};
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		logger.debug("SplashActivity onNewIntent");
		// In plugin mode the caller gets the queued task's result. If no task exists for the
		// access key, the result is PLUGIN_PUT_RESULT_ERROR. The task is read before finishTask
		// ends it. In both modes the splash screen then closes.
		if(appType == AppType.plugin){
			//应用被第三方调用
			NLResult rslt;
			// Looked up by the same access key id that was used when mHandler added the task.
			PluginTask task = PluginService.getInstance().getTask(request.getAppAccessKeyId());
			if(task != null){
				rslt = task.getRslt();
			}else{
				rslt = new NLResult();
				rslt.setResultCode(ExceptionCode.PLUGIN_PUT_RESULT_ERROR);
				rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(ExceptionCode.PLUGIN_PUT_RESULT_ERROR));
			}
			Intent data = new Intent();
			data.putExtra("result", rslt);
			this.setResult(100, data);
			
			//任务执行完毕
			PluginService.getInstance().finishTask(request.getAppAccessKeyId());
		}
		finish();
	}
}
