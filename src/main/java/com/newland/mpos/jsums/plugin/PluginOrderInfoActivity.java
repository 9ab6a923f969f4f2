/*
 * Shows a plugin order so the user can confirm it before the transaction screen opens. onCreate
 * reads the order fields from the Intent extras that PluginService.forward puts, and initViews
 * lays them out as TableContain rows, including up to three optional "label:value" extension
 * fields. Confirm starts ConsumeActivity with the amount. For a cancel, it first looks up the paid
 * order's reference number off the main thread and then starts CancelActivity. Both the top-bar
 * back action and the system back key go to SplashActivity through PluginUtil.finish.
 */
package com.newland.mpos.jsums.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.TableContain;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.interfaces.OnIBackPressedListener;
import com.newland.mpos.jsums.ui.activities.BaseAboutTransActivity;
import com.newland.mpos.jsums.ui.activities.CancelActivity;
import com.newland.mpos.jsums.ui.activities.ConsumeActivity;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;

public class PluginOrderInfoActivity extends BaseAboutTransActivity implements OnClickListener{

	private String mrchName;//商户名称
	private String extOrderNo;//外部订单号
	private String transAmount;//交易金额
	private TransType transType;//交易类型
	private String ext01,ext02,ext03;//扩展域

	private TableContain tableContain;
	private Button confirmBtn;
	/**
	 * Written by the lookup thread in onClick just before it is put on the CancelActivity intent.
	 */
	private String transRefNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_order_info);
		super.setBackable(true);
		initTopNavigationBar("订单信息",true,new OnIBackPressedListener() {
			@Override
			public void onIBackPressed() {
				PluginUtil.finish(PluginOrderInfoActivity.this);
			}
		}, false);
		// Each extra key must match the one PluginService.forward writes. "tranType" is a
		// serialized TransType, which forward sets only for consume and cancel requests.
		extOrderNo = getIntent().getStringExtra("plginExOrderNo");
		transAmount = getIntent().getStringExtra("amount");
		mrchName = getIntent().getStringExtra("mrchName");
		transType = (TransType)getIntent().getSerializableExtra("tranType");
		ext01 = getIntent().getStringExtra("ext01");
		ext02 = getIntent().getStringExtra("ext02");
		ext03 = getIntent().getStringExtra("ext03");
		initViews();
	}
	private void initViews(){
		tableContain = (TableContain)findViewById(R.id.tc_order_info);
		confirmBtn = (Button)findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);
		
		// mrchNo and orderNo are inherited from BaseAboutTransActivity
		tableContain.addRow("商户名称：", mrchName );
		tableContain.addRow("商户编号：", mrchNo );
		tableContain.addRow("外部订单号：", extOrderNo);
		// Only a cancel lists the internal order number, the order whose payment it undoes.
		if(transType == TransType.CANCEL){
			tableContain.addRow("内部订单号：", orderNo);
		}
		tableContain.addRow("交易金额：", getResources().getColor(R.color.text_gray_color), false, transAmount + " 元", Color.RED, true);
		tableContain.addRow("交易类型：", transType.getValue());
		// Each extension value is split on ':', so "note:abc" becomes the row "note：" with "abc",
		// and "abc" alone is shown under the default label. Text after a second colon is dropped
		// ("a:b:c" shows "b"). A trailing colon leaves one part because split removes trailing
		// empty strings, so "x:" shows "x" under the default label.
		if(!Util.isEmpty(ext01)){
			String [] ext01Values = ext01.split(":");
			if(ext01Values.length == 1){
				tableContain.addRow("扩展域01：", ext01Values[0]);
			}else if(ext01Values.length >=2){
				tableContain.addRow(ext01Values[0]+"：", ext01Values[1]);
			}
		}
		if(!Util.isEmpty(ext02)){
			String [] ext02Values = ext02.split(":");
			if(ext02Values.length == 1){
				tableContain.addRow("扩展域02：", ext02Values[0]);
			}else if(ext02Values.length >=2){
				tableContain.addRow(ext02Values[0]+"：", ext02Values[1]);
			}
		}
		if(!Util.isEmpty(ext03)){
			String [] ext03Values = ext03.split(":");
			if(ext03Values.length == 1){
				tableContain.addRow("扩展域03：", ext03Values[0]);
				System.out.println(ext03Values[0]);
			}else if(ext03Values.length >=2){
				tableContain.addRow(ext03Values[0]+"：", ext03Values[1]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if(transType == TransType.CONSUME ){
			intent = getTransIntent(this, ConsumeActivity.class);
			// The amount shown here goes on to ConsumeActivity under the same "amount" key.
			intent.putExtra("amount", transAmount);
		}else if(transType == TransType.CANCEL){
			intent = getTransIntent(this,CancelActivity.class);
			// 撤销的是订单的支付：其凭证号取自订单查询（联网，不在主线程）
			final Intent cancelIntent = intent;
			// The query runs on its own thread. On CommonException the error prompt is shown and
			// CancelActivity is not started, so the user stays on this screen.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						transRefNo = PluginOperService.getInstance().queryOrder(accessToken, orderNo, appKeyId, mrchNo).getOrder().transRefNo;
					} catch (CommonException e) {
						e.printStackTrace();
						UiTools.showPromptOfErrCode(PluginOrderInfoActivity.this, e.getCode());
						return;
					}
					cancelIntent.putExtra("transRefNo", transRefNo);
					startActivity(cancelIntent);
				}
			}).start();
			// Skips the shared startActivity below, because the thread starts CancelActivity
			// itself once the reference number arrives.
			return;
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		PluginUtil.finish(this);
	}

}
