/*
 * Builds a consume request from the Key constants with a fixed amount of 0.01 and a fixed external
 * order number. It signs the request with the private key and passes it to verifyOrder4Consume on
 * a background thread, printing any exception.
 */
package com.newland.mpos.jsums.test;

import android.test.AndroidTestCase;

import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.utils.SignUtils;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.plugin.PluginOperService;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.ResponseException;

/**
 * 
 * ClassName: TestVerifyOrder <br/> 
 * Function: App的验签<br/>
 * 
 */
public class TestVerifyOrder extends AndroidTestCase {

	public void testVerifyOrder() {
		// The work runs on a new thread, and the test returns without joining it, so failures show
		// only as printed stack traces.
		new Thread( new Runnable() {
			
			@Override
			public void run() {
				ConsumeRequest request = new ConsumeRequest();
				request.setAppAccessKeyId(Key.APP_SECRET_KEY);
				request.setMrchNo(Key.MRCH_NO);
				request.setCurrency(Key.CURRENCY);
				request.setAmount("0.01");
				request.setExtOrderNo("Q1NL00001");
				String signature = SignUtils.signData(Key.PRIVATE_KEY, request);
				request.setSignature(signature);
				// Signs the request again after the signature field is set; this second value is
				// only printed, and the request sent below keeps the first signature.
				String signVerify = SignUtils.signData(Key.PRIVATE_KEY, request);
				System.out.println("signature:" + signVerify);
				try {
					PluginOperService payService = PluginOperService.getInstance();
					payService.verifyOrder4Consume(request);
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
