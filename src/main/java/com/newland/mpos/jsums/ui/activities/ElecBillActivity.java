/*
 * Shows the electronic receipt for one transaction and lets the user send it again by phone and/or
 * email. onCreate reads the Paylog and TransType extras, then query runs a background Task that
 * fetches the BillInfo and posts QUERY_BILLINFO_SUCCESSFUL to mHandler. On the UI thread the
 * handler picks the layout from the bill's transfer channel: generateBill4Cups or
 * generateBill4Upmp fill the table and decode the signature image. onClick checks the inputs and
 * calls send, which needs the shared billInfo field and starts a query instead when it is still
 * null.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.TableContain;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.BillInfo;
import com.newland.mpos.jsums.transation.bean.ICScript;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.impl.QueryBillInfoMsg;
import com.newland.mpos.jsums.transation.msg.impl.SendVoucherMsg;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.util.ISOUtils;

import java.util.Date;

/**
 * @Descroption 电子票据
 */
public class ElecBillActivity extends BaseWorkingActivity implements
		View.OnClickListener {

	private TableContain tableContain;
	private ImageView signIv;
	private Paylog transDetails;
	private EditText phoneEt, emailEt;
	private Button reSend;
	private BillInfo billInfo;
	private TransType transType;
	
	/**
	 * Message codes that background tasks post to mHandler, so that dialogs and views are only
	 * touched from the UI thread.
	 */
	private static final int SEND_SUCCESSFUL = 16;
	private static final int QUERY_BILLINFO_SUCCESSFUL = 17;
	
	/**
	 * Created with no looper argument while the activity is being built on the UI thread, so
	 * handleMessage always runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SEND_SUCCESSFUL : 
					UiTools.showComfirmDialog(context, "发送成功!");
					break;
				case QUERY_BILLINFO_SUCCESSFUL:
					TransChannel transChannel=null;
					try {
						// The bill carries its transfer channel as numeric text. Parsing it and
						// looking it up decides which receipt layout is used.
						transChannel = TransChannel
								.getTransChannel(Integer.parseInt(billInfo
										.getTransferChannel()));
					} catch (CommonException e1) {
						// An unknown channel code shows the mapped error text, and the dialog's
						// button closes the activity. The break skips rendering, which would
						// otherwise dereference the null transChannel.
						UiTools.showComfirmDialog(ElecBillActivity.this, ExceptionCode.getInstance().getErrMsg(e1.getCode()), new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
								
							}
						});
						break;
					}
					if (transChannel.isCupsChannel()) {
						generateBill4Cups();
					} else {
						generateBill4Upmp();
					}
					break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		initTopNavigationBar("明细");
		// getExtra must run before query, because the task reads transType and transDetails.
		// Calling initViews after query still works: the handler message is only processed after
		// onCreate returns, so the views exist by then.
		getExtra();
		query();
		initViews();
	}

	private void initViews() {
		signIv = (ImageView) findViewById(R.id.iv_sign);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		emailEt = (EditText) findViewById(R.id.et_mail);
		reSend = (Button) findViewById(R.id.btn_resend);
		reSend.setOnClickListener(this);
		tableContain = (TableContain) findViewById(R.id.tc_content);
	}

	private void getExtra() {
		Intent intent = getIntent();
		transDetails = (Paylog) intent.getSerializableExtra("transDetail");
		transType = (TransType) intent.getSerializableExtra("tranType");
	}

	/**
	 * Fills the table for a channel that reports isCupsChannel. The store name comes from the
	 * Paylog passed in; every other field comes from the queried billInfo.
	 */
	private void generateBill4Cups() {
		tableContain.addRow("商户名称：", transDetails.getStoreName());
		tableContain.addRow("商户编号：", billInfo.getMrchNo());
		tableContain.addRow("终端编号：", billInfo.getTrmnlNo());
		tableContain.addRow("操作员号：", billInfo.getOperatorNo());
		tableContain.addRow("发卡行：", billInfo.getIssuingBank());
		tableContain.addRow("收单行：", billInfo.getAcquiringBank());
		tableContain.addRow("卡号：", billInfo.getCardNo());
		tableContain.addRow("有效期：", billInfo.getExpireDate());
		tableContain.addRow("交易类型：", getTransDesc(billInfo));
		tableContain.addRow("批次号：",billInfo.getBatchNo());
		tableContain.addRow("凭证号：", billInfo.getFlowNo());
		tableContain.addRow("授权码：", billInfo.getAuthNo());
		tableContain.addRow("参考号：", billInfo.getRefNo());
		tableContain.addRow("交易时间：", billInfo.getTimestamp());
		// The amount row uses the normal text colour for the label and red for the "RMB " value.
		// The two booleans are passed through to TableContain as shown.
		tableContain.addRow("交易金额：", getResources().getColor(R.color.text_color), false, "RMB "
				+ billInfo.getAmount(), Color.RED, true);
		tableContain.addRow("备注：", "");
		tableContain.addRow("交易流水号：", billInfo.getTransToken());
		tableContain.addRow("交易凭证号：", billInfo.getTransRefNo());
		String scriptStr = billInfo.getIcScript();
		// IC card data rows are added only when an IC script is present and the bill's trans type
		// is "2" or "7". The script is JSON that Gson maps onto ICScript.
		if(!Util.isEmpty(scriptStr)){
			if("2".equals(billInfo.getTransType())||"7".equals(billInfo.getTransType())){
				Gson gson=new Gson();
				ICScript script = gson.fromJson(scriptStr, ICScript.class);
				tableContain.addRow("ARQC：", script.getAppCryptogram());
				tableContain.addRow("AID：", script.getAid());
				tableContain.addRow("ATC: ", script.getAppTransactionCounter());
				tableContain.addRow("APPLAB：",script.getAppLabel());
			}
		}
		// The signature arrives as hex text. It is converted to bytes and decoded into a bitmap
		// for signIv.
		byte[] elecSignData=ISOUtils.hex2byte(billInfo.getElecSignData());
		BitmapFactory.Options options=new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and half height, so a 400x200 signature
		// becomes a 200x100 bitmap.
		options.inSampleSize  =2;
		options.inTargetDensity=DisplayMetrics.DENSITY_HIGH;
		Bitmap bmp =BitmapFactory.decodeByteArray(elecSignData, 0, elecSignData.length,options);
		signIv.setImageBitmap(bmp);
	}

	/**
	 * Layout for the non-CUPS channels. Merchant, store and operator names all come from billInfo,
	 * and no IC rows are added, but the signature is decoded the same way.
	 */
	private void generateBill4Upmp() {
		tableContain.addRow("交易类型：", getTransDesc(billInfo));
		tableContain.addRow("商户编号：", billInfo.getMrchNo());
		tableContain.addRow("商户名称：", billInfo.getMrchName());
		tableContain.addRow("门店名称：", billInfo.getStoreName());
		tableContain.addRow("操作员：", billInfo.getOperatorName());
		tableContain.addRow("卡号：", billInfo.getCardNo());
		tableContain.addRow("订单编号：", billInfo.getOrdNo());
		tableContain.addRow("交易时间：", billInfo.getTimestamp());
		tableContain.addRow("交易金额：", getResources().getColor(R.color.text_color), false, "RMB "
				+ billInfo.getAmount(), Color.RED, true);
		tableContain.addRow("备注：", "");
		tableContain.addRow("交易流水号：", billInfo.getTransToken());
		tableContain.addRow("交易凭证号：", billInfo.getTransRefNo());
		
		byte[] elecSignData=ISOUtils.hex2byte(billInfo.getElecSignData());
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize  =2;
		options.inTargetDensity=DisplayMetrics.DENSITY_HIGH;
		Bitmap bmp =BitmapFactory.decodeByteArray(elecSignData, 0, elecSignData.length,options);
		signIv.setImageBitmap(bmp);
	}
	
	/**
	 * Fetches the bill on a background Task. The loading dialog shown in prepare is dismissed in
	 * destroy. On success billInfo is set before the message is posted, so the handler always sees
	 * it.
	 */
	private void query(){
		final Dialog loaddingDialog = LoadingDialog.create(ElecBillActivity.this, "查询票据信息中...");
		execute(new Task(){

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void prepare() {
				loaddingDialog.show();
				
			}

			@Override
			public void run() {
				try {
					// The request is keyed by the user's access token, the second value of the
					// TransType extra and the Paylog's transaction reference number.
					QueryBillInfoMsg.QueryBillInfoResponse resp = TransService.getInstance().queryBillInfo(user.getAccessToken(),transType.getValue2(), transDetails.getTransRefNo());
					billInfo=resp.getBillInfo();
					mHandler.sendEmptyMessage(QUERY_BILLINFO_SUCCESSFUL);
				} catch (CommonException e) {
					e.printStackTrace();
					// On failure billInfo stays null, so a later send call starts this query
					// again.
					UiTools.showPromptOfErrCode(ElecBillActivity.this, e.getCode());
				}
				
			}
			
			@Override
			public void destroy() {
				if(loaddingDialog!=null&&loaddingDialog.isShowing()){
					loaddingDialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}});
	}

	/**
	 * Both fields are trimmed first. If both are empty the user is asked to choose at least one
	 * channel and nothing is sent.
	 */
	public void onClick(View v) {

		String phoneNumber = phoneEt.getText().toString().trim();
		String mailAddress = emailEt.getText().toString().trim();
		if (Util.isEmpty(phoneNumber) && Util.isEmpty(mailAddress)) {
			UiTools.showToast(this, "请至少选择一种发送方式");
		} else {
			try {
				// An empty field becomes null, so send gets null for an unused channel. A filled
				// field must pass validation. A failed check throws, and the catch shows the
				// exception message as a toast, so nothing is sent if either field is invalid.
				if("".equals(phoneNumber)) phoneNumber= null; else phoneNumber = verifyPhoneNumber();
				if("".equals(mailAddress)) mailAddress= null; else mailAddress = verifyMail();
				send(phoneNumber,mailAddress);
			} catch (Exception e) {
				UiTools.showToast(this, e.getMessage());
			}
		}
		
		
	}
	
	/**
	 * Reads the field again rather than taking a parameter. It returns the trimmed number or
	 * throws with a message that onClick shows.
	 */
	private String verifyPhoneNumber() throws Exception{
		String  temp= phoneEt.getText().toString().trim();
		if(!Util.checkPhoneNumber(temp)){
			throw new Exception("手机号码不正确!");
		}
		return temp;
	}
	
	/**
	 * Same pattern as verifyPhoneNumber, applied to the email field.
	 */
	private String verifyMail() throws Exception{
		String temp = emailEt.getText().toString().trim();
		if(!Util.checkEmailAddress(temp)){
			throw new Exception("邮箱不正确!");
		}
		return temp;
	}
	
	
	private void send(final String phoneNumber,final String address){
		// 票据信息未查到时先查询
		if (billInfo == null) {
			query();
			return;
		}
		final Dialog  dialog = UiTools.createLoadingDialog(ElecBillActivity.this, "正在发送...");
		execute(new Task(){

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void prepare() {
				dialog.show();
				
			}

			@Override
			public void run() {
				try {
					// The trans type sent with the voucher request comes from the queried bill,
					// not from the TransType extra.
					TransType transType = TransType.getTransType(Integer
							.parseInt(billInfo.getTransType()));
					SendVoucherMsg.SendVoucherResponse resp = TransService.getInstance().sendVouchers(user.getAccessToken(), transType, address, phoneNumber, transDetails.getTransRefNo());
					// Only a successful response produces the success dialog. An unsuccessful
					// response without an exception shows nothing.
					if(resp.isSuccess()){
						mHandler.sendEmptyMessage(SEND_SUCCESSFUL);
					}
				} catch (CommonException e) {
					UiTools.showPromptOfErrCode(ElecBillActivity.this, e.getCode());
				}
				
			}

			@Override
			public void destroy() {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			
		});
	}
	
	/**
	 * Builds the trans-type label from the bill's code: "2", "7" and "8" each map to their own
	 * text, and any other code gets the last label.
	 */
	private String getTransDesc(BillInfo billInfo){
		String transTypeStr="";
		if("2".equals(billInfo.getTransType())){
			transTypeStr="消费";
		}else if("7".equals(billInfo.getTransType())){
			transTypeStr="转账";
		}else if("8".equals(billInfo.getTransType())){
			transTypeStr="转帐撤销";
		}else{
			transTypeStr="撤销";
		}
		
		// Entry modes "021"/"022" add the suffix "(S)" and "051"/"052" add "(I)". Any other mode
		// leaves the label unchanged, for example code "2" with mode "051" gives the "2" label
		// plus "(I)".
		if("021".equals(billInfo.getEntryMode())||"022".equals(billInfo.getEntryMode())){
			transTypeStr+="(S)";
		}else if("051".equals(billInfo.getEntryMode())||"052".equals(billInfo.getEntryMode())){
			transTypeStr+="(I)";
		}
		return transTypeStr;
	}

}
