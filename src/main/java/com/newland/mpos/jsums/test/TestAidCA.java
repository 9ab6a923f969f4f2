/*
 * Gets the application context, fetches the AID/CA database manager singleton and calls getAids,
 * without checking the result.
 */
package com.newland.mpos.jsums.test;

import android.content.Context;
import android.test.AndroidTestCase;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.database.AidCaDBManager;

public class TestAidCA extends AndroidTestCase {
	public void test() {
		Context context = App.getInstance().getApplicationContext();
		AidCaDBManager manager = AidCaDBManager.getInstance(context);
		manager.getAids();
	}
}
