/*
 * Drives a two-pass pattern setup on the nine-grid view, which calls back into this activity once
 * onCreate registers it as the listener. firstPattern is the only state: while it is null each
 * finished drawing is a first attempt, and once set each drawing is a confirmation. Only a
 * confirmation equal to it reaches storage and closes the screen. Every other outcome marks the
 * grid wrong and rewrites the header.
 */
package com.newland.mpos.jsums.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.NineGridLockPatternView;
import com.newland.mpos.jsums.component.NineGridLockPatternView.Cell;
import com.newland.mpos.jsums.component.UiTools;

import java.util.List;

/**
 * 设置屏保手势密码：同一图案画两次后为当前用户保存，返回 RESULT_OK
 */
public class PasswordScreenLockActivity extends BaseWorkingActivity implements
		NineGridLockPatternView.OnPatternListener {

	/** 图案至少连接的点数 */
	private static final int MIN_CELLS = 4;

	private TextView tvHeader;
	private NineGridLockPatternView lockView;
	/** 第一次画的图案；为 null 时还在等第一次 */
	private List<Cell> firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_screen_lock);
		tvHeader = (TextView) findViewById(R.id.gesturepwd_create_text);
		lockView = (NineGridLockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternStart() {
		tvHeader.setText(R.string.lockpattern_recording_inprogress);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (firstPattern == null) {
			// A drawing of one to three cells is refused and firstPattern stays null, so the next
			// drawing is again a first attempt.
			if (pattern.size() < MIN_CELLS) {
				showWrong(R.string.lockpattern_recording_incorrect_too_short);
			} else {
				firstPattern = pattern;
				// The accepted drawing is cleared so the confirmation starts on an empty grid.
				lockView.clearPattern();
				tvHeader.setText(R.string.lockpattern_need_to_confirm);
			}
		} else if (firstPattern.equals(pattern)) {
			App.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			UiTools.showToast(this, R.string.lockpattern_pattern_confirmed_header);
			// Leaving by Back before a match gives the caller the activity's default
			// RESULT_CANCELED instead.
			setResult(RESULT_OK);
			finish();
		} else {
			// A confirmation that differs is drawn again; the first pattern stays.
			showWrong(R.string.lockpattern_need_to_unlock_wrong);
		}
	}

	private void showWrong(int msgResId) {
		lockView.setDisplayMode(NineGridLockPatternView.DisplayMode.Wrong);
		tvHeader.setText(msgResId);
	}
}
