/*
 * Reads the public tasks map of the plugin service singleton and prints it to standard output,
 * without asserting anything.
 */
package com.newland.mpos.jsums.test;

import android.test.AndroidTestCase;

import com.newland.mpos.jsums.plugin.PluginService;
import com.newland.mpos.jsums.plugin.PluginTask;

import java.util.Map;

public class TestPluginService extends AndroidTestCase {
	public void test() {
		Map<String,PluginTask> tasks = PluginService.getInstance().tasks;
		System.out.println(tasks.toString());
	}
}
