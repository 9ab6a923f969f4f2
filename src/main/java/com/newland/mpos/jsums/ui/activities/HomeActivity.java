/*
 * Main screen: a TabActivity holding a HOME tab and a SETTINGS tab, with a FastNavigationView for
 * quick actions. The HOME tab's content depends on the user type: merchant managers get
 * AdministratorHomeActivity and other users GeneralHomeActivity. Navigation clicks either start
 * activities or switch tabs. Back from settings returns to HOME, and elsewhere a double press
 * within two seconds exits the app. Saved state is passed to App so that the current user can be
 * restored after recreation.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.Toast;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.FastNavigationView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.User;

/**
 * 应用主页，内含FastNavigationView和TabHost
 * 
 */
public class HomeActivity extends TabActivity implements FastNavigationView.OnNavItemClickListener {

	private FastNavigationView navigation;
	private TabHost tabHost;
	private static final String HOME = "HOME";
	private static final String SETTINGS = "SETTINGS";
	private User user;

	long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is set on App before super.onCreate, ahead of the window content being
		// created.
		App.getInstance().setOrientation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Restores the App parameters only when the activity is recreated from saved state and App
		// no longer holds a current user. This pairs with saveParams in onSaveInstanceState.
		if(savedInstanceState!=null&&App.getInstance().getCurrentUser()==null){
			App.getInstance().restoreParams(savedInstanceState);
		}
		App.getInstance().add(this);
		initViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity resets to the HOME tab and clears the nav selection, unless
		// settings is the checked item.
		if (navigation.getCheckedItem() != FastNavigationView.NavItem.setting) {
			navigation.setCheck(FastNavigationView.NavItem.none);
			tabHost.setCurrentTabByTag(HOME);
		}
	}

	private void initViews() {
		user=App.getInstance().getCurrentUser();
		tabHost = getTabHost();
		Intent intent;
		if(user.getUserType()==User.UserType.MERCH_MANAGER){
			intent = new Intent(this, AdministratorHomeActivity.class);
		}else{
			intent=new Intent(this, GeneralHomeActivity.class);
		}
		
		tabHost.addTab(tabHost.newTabSpec(HOME).setIndicator(HOME).setContent(intent));
		Intent settingIntent = new Intent(HomeActivity.this, SettingActivity.class);
		tabHost.addTab(tabHost.newTabSpec(SETTINGS).setIndicator(SETTINGS)
				.setContent(settingIntent));
		setDefaultTab(HOME);
		navigation = (FastNavigationView) findViewById(R.id.navigation);
		navigation.setOnNavItemClickListener(this);
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:
			Intent transDetailIntent = new Intent(this, TransDetailActivity.class);
			startActivity(transDetailIntent);
			break;
		case 1:
			if(user.getUserType()==User.UserType.MERCH_MANAGER){
				UiTools.showToast(this, R.string.manager_nofunction);
			}else{
				Intent cancelIntent = new Intent(this, CancelActivity.class);
				startActivity(cancelIntent);
			}
			
			break;
		case 2:
			// Merchant managers get the no-function toast. Other users whose channel cannot query
			// balance get the channel toast instead.
			if(user.getUserType()==User.UserType.MERCH_MANAGER||!canQueryBalance()){
				if(user.getUserType()==User.UserType.MERCH_MANAGER){
					UiTools.showToast(this, R.string.manager_nofunction);
				}else{
					UiTools.showToast(this, R.string.only_cups_could_balance);
				}
			}else{
				Intent balanceIntent = new Intent(this, BalanceQueryActivity.class);
				startActivity(balanceIntent);
			}

			break;
		case 3:
			tabHost.setCurrentTabByTag(SETTINGS);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always returns false here. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (navigation.getCheckedItem() == FastNavigationView.NavItem.setting) {
				navigation.setCheck(FastNavigationView.NavItem.none);
				tabHost.setCurrentTabByTag(HOME);
			} else {
				// exitTime starts at 0, so the first press always shows the toast and records the
				// time. For example, a press at 10000 ms followed by one at 11500 ms differs by
				// 1500, which is within 2000, so the app exits. A second press at 12500 ms would
				// differ by 2500, so the toast is shown again instead.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					App.getInstance().exit();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		App.getInstance().saveParams(outState);
	}
	
	/**
	 * Only the three channels in the first case group allow a balance query. The UPMP and ULINK
	 * channels, and any other value, leave the result false.
	 */
	private boolean canQueryBalance(){
		TransChannel transChannel = user.getTransChannel();
		boolean  canQuery=false;
		switch(transChannel){
			case PAYCUPS_TRANSFERCHANNEL:
			case DEBITANDCREDIT_TRANSFERCHANNEL:
			case BEIJING_UMS:
				canQuery=true;
				break;
			case UPMP_WITH_CARD:
			case UPMP_WITHOUT_CARD:
			case ULINK_PLUS_TRANSFER_CHANNEL:
				canQuery=false;
				break;
		}
		return canQuery;
	}
	
	
}
