/*
 * Calls queryOrder with four empty strings on a new thread and prints any HTTP, response or common
 * exception.
 */
package com.newland.mpos.jsums.test;

import android.test.AndroidTestCase;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.plugin.PluginOperService;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.ResponseException;

public class TestQueryOrder extends AndroidTestCase {
	public void test() {
		// The test method returns as soon as the thread starts and never joins it, so an error is
		// only printed and cannot fail the test.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PluginOperService.getInstance().queryOrder("", "", "", "");
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (ResponseException e) {
					e.printStackTrace();
				} catch (CommonException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
