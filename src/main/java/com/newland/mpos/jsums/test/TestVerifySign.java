/*
 * Only prints a fixed signature string to standard output; no signing or verification runs and
 * nothing is asserted.
 */
package com.newland.mpos.jsums.test;

import android.test.AndroidTestCase;

/**
 * 
 * ClassName: TestVerifySign <br/> 
 * Function: App的验签<br/>
 * 
 */
public class TestVerifySign extends AndroidTestCase {

	public void testVerifySign() {
		String signData = "U7q/3DaclvQQw/GMECW5V62U7oD7v+RZXN3HzCpHnraozc+7OtnNlOvp0Zq9oRQm9gmBL2vtlRZl2gouBx922xkcw92RItrnBE1xK+luT5LvNLtRBn6k5Yc19vaIjJRHdntdZ/2hdI+UlidVSfBcrbtpP9nvGuLgjc5UwqF2Kg4=";
		System.out.println(signData);

	}
}
