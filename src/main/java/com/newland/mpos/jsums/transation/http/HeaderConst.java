/*
 * Names of the custom headers that HttpTransfer copies from each response into its JSON result.
 */
package com.newland.mpos.jsums.transation.http;

public class HeaderConst {

	public static final String AUTHORIZATION = "X-Xposp-Authorization";
	
	public static final String ACCESS_TOKEN = "X-Xposp-AccessToken";
	
	public static final String PROCESS_DATETIME = "X-Xposp-Date";
}
