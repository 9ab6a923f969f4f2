/*
 * Activity whose onCreate only runs the base setup, showing no layout.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class ResetPwdActivity extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
}
