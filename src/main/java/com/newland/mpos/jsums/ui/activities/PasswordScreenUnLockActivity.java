package com.newland.mpos.jsums.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.NineGridLockPatternView;
import com.newland.mpos.jsums.component.NineGridLockPatternView.Cell;

import java.util.List;

/**
 * 屏保解锁：画出当前用户保存的手势图案才回到应用，画错则留在本页
 */
public class PasswordScreenUnLockActivity extends BaseWorkingActivity implements
		NineGridLockPatternView.OnPatternListener {

	private TextView tvFailTip;
	private NineGridLockPatternView lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user who has not switched the lock on, or has no saved pattern, has nothing to draw.
		if (!App.getInstance().needStartScreenUnLockActivity()) {
			// The unlock is reported as done even though nothing was drawn, then the page closes.
			App.getInstance().screenUnlockOk();
			finish();
			// Returns before setContentView, so the views and the pattern listener are never set
			// up.
			return;
		}
		setContentView(R.layout.activity_password_screen_unlock);
		tvFailTip = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
		lockView = (NineGridLockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternStart() {
		// The tip is hidden at the start of each drawing, so it only shows after a wrong one.
		tvFailTip.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// No count of failed tries is kept, so the user may redraw without limit.
		if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {
			App.getInstance().screenUnlockOk();
			finish();
		} else {
			lockView.setDisplayMode(NineGridLockPatternView.DisplayMode.Wrong);
			tvFailTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back cannot pass the lock: it only sends the app to the background.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
