/*
 * An empty test case; test runs and passes without checking anything.
 */
package com.newland.mpos.jsums.test;

import android.test.AndroidTestCase;

public class TestDeviceDb extends AndroidTestCase {
    public void test(){
    }
}
