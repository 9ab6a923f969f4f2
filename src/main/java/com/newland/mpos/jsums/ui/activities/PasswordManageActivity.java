/*
 * Builds a list of password options, each a map holding an icon, a name and an index constant, and
 * routes taps to the login, payment, director or screen-lock screen by that index. The director
 * option is added only for store managers. The screen-lock option carries an on/off flag kept per
 * login name in sp. Tapping it while on switches it off at once; tapping it while off opens
 * PasswordScreenLockActivity, and the flag is set only after that screen returns RESULT_OK.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.ui.adapter.PasswordManageOptionAdapter;
import com.newland.mpos.jsums.ui.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码管理界面
 */
public class PasswordManageActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener {

	/**
	 * Matched in onActivityResult to recognise the return from the screen-lock setup screen.
	 */
	public final static int LOCKSCREEN_PASSWORD_SETTING_REQUEST_CODE = 1001;
	
	private PasswordManageOptionAdapter adapter;
	// 登录密码修改项
	private final int ITEM_LOGIN_PASSWORD_MODIFY_INDEX = 0;
	// 交易支付密码修改项
	private final int ITEM_PAYMENT_PASSWORD_MODIFY_INDEX = 1;
	// 设置主管密码管理项
	private final int ITEM_HEAD_PASSWORD_MODIFY_INDEX = 2;
	// 屏保密码管理项
	private final int ITEM_SCREENLOCK_PASSWORD_MODIFY_INDEX = 3;
	/**
	 * Backing list for the adapter; the screen-lock map is always added last, which the
	 * getItem(actions.size() - 1) lookups rely on.
	 */
	private List<Map<String, Object>> actions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_manage);
		initTopNavigationBar("密码管理");
		ListView listview = (ListView) findViewById(R.id.actions_list);
		adapter = new PasswordManageOptionAdapter(this, initOptions());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	private List<Map<String, Object>> initOptions() {
		actions = new ArrayList<Map<String, Object>>();
		// 登录密码修改项
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_password_modify);
		map.put("name", "修改登录密码");
		map.put("index", ITEM_LOGIN_PASSWORD_MODIFY_INDEX);

		// 交易支付密码设置项
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.icon_password_modify);
		map1.put("name", "修改支付密码");
		map1.put("index", ITEM_PAYMENT_PASSWORD_MODIFY_INDEX);

		// 设置主管密码设置项
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.icon_operator);
		map2.put("name", "设置主管密码");
		map2.put("index", ITEM_HEAD_PASSWORD_MODIFY_INDEX);

		// 屏保密码设置项
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.icon_screen_lock);
		map3.put("name", "使用屏保密码");
		// Only this entry carries the hasGuard and isOpen keys; the other three maps have neither.
		map3.put("hasGuard", true);
		// The key is the login name plus "screenLock", so login "abc" reads "abcscreenLock",
		// defaulting to false when nothing is saved.
		map3.put(
				"isOpen",
				sp.getBoolean(
						App.getInstance().getCurrentUser().getLoginName()
								+ "screenLock", false));
		map3.put("index", ITEM_SCREENLOCK_PASSWORD_MODIFY_INDEX);

		actions.add(map);
		actions.add(map1);
		// Because this entry is conditional, positions differ by user type: for a non-manager the
		// screen-lock entry sits at position 2 but keeps index 3.
		if (user.getUserType() == User.UserType.STORE_MANAGER) {
			actions.add(map2);
		}
		actions.add(map3);
		return actions;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The switch uses the Integer tag instead of position, since positions shift when the
		// director entry is left out; a non-Integer tag would make this cast throw.
		int index = (Integer) view.getTag(R.id.switchbutton);
		switch (index) {
		case ITEM_LOGIN_PASSWORD_MODIFY_INDEX:
			startActivity(new Intent(this, PasswordModifyActivity.class));
			break;
		case ITEM_PAYMENT_PASSWORD_MODIFY_INDEX:
			startActivity(new Intent(this, PasswordPaymentModifyActivity.class));
			break;
		case ITEM_HEAD_PASSWORD_MODIFY_INDEX:
			// 直接进入密码修改界面
			if (user.getUserType() == User.UserType.STORE_MANAGER) {
				startActivity(new Intent(this,
						PasswordDirectorModifyActivity.class));
				return;
			}
			if (user.getUserType() == User.UserType.MERCH_MANAGER) {
				UiTools.showToast(this, "商户管理员不能进行此操作");
				return;
			}
			UiTools.showToast(this, "您没有权限进行此操作");
			break;
		case ITEM_SCREENLOCK_PASSWORD_MODIFY_INDEX:
			// 已开启时点击关闭屏保密码
			@SuppressWarnings("unchecked")
			Map<String, Object> lock = (Map<String, Object>) adapter.getItem(actions.size() - 1);
			// Switching off needs no extra step: the map, the list view and the stored flag are
			// all updated right away.
			if (Boolean.TRUE.equals(lock.get("isOpen"))) {
				lock.put("isOpen", false);
				adapter.notifyDataSetChanged();
				saveToPreference(App.getInstance().getCurrentUser().getLoginName() + "screenLock", false);
				break;
			}
			// Switching on is deferred, and the flag stays false until the setup screen returns
			// RESULT_OK.
			startActivityForResult(new Intent(this,
					PasswordScreenLockActivity.class),
					LOCKSCREEN_PASSWORD_SETTING_REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out of setup, leaves the switch off and the
		// preference unchanged.
		if (requestCode == LOCKSCREEN_PASSWORD_SETTING_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) adapter
					.getItem(actions.size() - 1);
			map.put("isOpen", true);
			adapter.notifyDataSetChanged();
			saveToPreference(App.getInstance().getCurrentUser().getLoginName()
					+ "screenLock", true);
		}
	}
}
