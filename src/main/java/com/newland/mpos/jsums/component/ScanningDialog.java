/*
 * Builds a dialog that cannot be canceled, showing a message over two looping animations. One
 * image spins a full turn every two seconds around its own center. The other fades in from
 * transparent over one second and then starts again. create only builds and returns the dialog;
 * the caller shows and dismisses it.
 */
package com.newland.mpos.jsums.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

public class ScanningDialog {

	/**
	 * 获取扫描对话框
	 */
	public static Dialog create(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.radar_scannig_dialog, null);
		ImageView im_scan = (ImageView) v.findViewById(R.id.im_scan);
		ImageView im_dian = (ImageView) v.findViewById(R.id.im_dian);
		TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);

		// The pivot sits at half of the image's own width and height, so the image turns in place.
		// The linear interpolator keeps the speed even, so one turn runs into the next without
		// slowing.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);

		im_scan.startAnimation(animation);

		// With the default restart repeat mode, every cycle jumps back to fully transparent and
		// fades in again.
		AlphaAnimation animation2 = new AlphaAnimation(0f, 1f);
		animation2.setDuration(1000);
		animation2.setRepeatCount(Animation.INFINITE);

		im_dian.startAnimation(animation2);

		Dialog scanningDialog = new Dialog(context, R.style.loading_dialog);
		// The back key cannot close this dialog; only code can dismiss it.
		scanningDialog.setCancelable(false);
		scanningDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return scanningDialog;
	}

}
