/*
 * Formats transaction receipts as text and sends them, as a merchant copy or a customer copy, to
 * either a Bluetooth printer or the built-in printer. Each public print method turns the numeric
 * transfer channel into a TransChannel and uses it to choose between two receipt layouts. The
 * builder methods return plain strings, and all of them use getTransDesc for the transaction-type
 * line. Only the built-in merchant copy prints bitmaps: a logo resource and an optional electronic
 * signature. That signature is placed between the first block, which ends with the cardholder
 * signature label, and the remarks block.
 */
package com.newland.mpos.jsums.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.device.BtPrinterController;
import com.newland.mpos.jsums.device.BtPrinterControllerImpl;
import com.newland.mpos.jsums.device.ME3xDeviceController;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.transation.bean.BillInfo;
import com.newland.mpos.jsums.transation.bean.ICScript;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.util.ISOUtils;

import java.util.concurrent.TimeUnit;

public class PrintService {

	/**
	 * Created on the first getInstance call and reused after that. Because the field is public,
	 * other code can also read or replace it directly.
	 */
	public static PrintService instance = null;
	public static PrintService getInstance(){
		if(instance == null){
			instance = new PrintService();
		}
		return instance;
	}
	private PrintService(){
	}
	
	/**
	 * 打印蓝牙打印机
	 * @throws CommonException
	 */
	public void btPrintMerchantCopy(BillInfo billInfo) throws CommonException {
		// A null bill prints nothing and throws nothing.
		if (billInfo != null) {
			// Integer.parseInt throws NumberFormatException for a null or non-numeric channel, and
			// it does so before anything reaches the printer.
			TransChannel transChannel = TransChannel.getTransChannel(Integer
					.parseInt(billInfo.getTransferChannel()));
			
			BtPrinterController deviceController = BtPrinterControllerImpl.getInstance();

			// The Bluetooth path prints text only, so the header is a padded text line rather than
			// the logo bitmap. No signature image is printed either.
			String logo = "           银联商务\n\n";
			String printInfo;
			// With no signature image on this path, the cardholder signature label from the first
			// half is followed straight by the remarks of the second half.
			if (transChannel.isCupsChannel()) {
				printInfo = buildCupsBillInfo4Merchant1(billInfo)
						+ buildCupsBillInfo4Merchant2(billInfo);
			} else {
				// copyType 0 selects the merchant heading and adds the signature label at the end
				// of the first block.
				printInfo = buildUpmpBillInfo(billInfo, 0)
						+ buildUpmpBillInfo2(billInfo);
			}
			deviceController.print(logo);
			deviceController.print(printInfo);
			// Trailing blank lines feed the paper out past the printed text.
			deviceController.print("\n\n\n\n");
		}
	}
	
	/**
	 * 打印蓝牙打印机
	 * @throws CommonException
	 */
	public void btPrintCustomerCopy(BillInfo billInfo) throws CommonException {
		if (billInfo != null) {
			BtPrinterController deviceController = BtPrinterControllerImpl.getInstance();
			
			String logo = "           银联商务\n\n";
			TransChannel transChannel = TransChannel.getTransChannel(Integer
					.parseInt(billInfo.getTransferChannel()));
			String printInfo;
			if (transChannel.isCupsChannel()) {
				printInfo = buildCupsBillInfo4Customer(billInfo);
			} else {
				// copyType 1 selects the customer heading and leaves out the signature label.
				printInfo = buildUpmpBillInfo(billInfo, 1)
						+ buildUpmpBillInfo2(billInfo);
			}
			deviceController.print(logo);
			deviceController.print(printInfo);
			deviceController.print("\n\n\n\n");
		}
	}
	
	/**
	 * 打印内置打印设备
	 * @throws CommonException
	 */
	public void me3xPrintMerchantCopy(BillInfo billInfo) throws CommonException {
		if (billInfo != null) {
			ME3xDeviceController deviceController = ME3xDeviceControllerImpl
					.getInstance();

			BitmapFactory.Options logoOptions = new BitmapFactory.Options();
			// Tells the decoder to scale the logo drawable for a 240 dpi target rather than for
			// the device's own screen density.
			logoOptions.inTargetDensity = 240;
			Bitmap logo = BitmapFactory.decodeResource(App.getInstance()
					.getResources(), R.drawable.logo0, logoOptions);
			Bitmap elecSign = null;
			// The signature is held as a hex string. It is decoded into a bitmap only when that
			// string is non-empty.
			if (!Util.isEmpty(billInfo.getElecSignData())) {
				// 转为图片显示
				byte[] elecSignByte = ISOUtils.hex2byte(billInfo
						.getElecSignData());
				BitmapFactory.Options signOptions = new BitmapFactory.Options();
				// inSampleSize 2 halves each dimension, so a 640x480 signature decodes to 320x240.
				// If the bytes are not a decodable image, decodeByteArray returns null and the
				// code falls back to the no-signature case.
				signOptions.inSampleSize = 2;
				signOptions.outWidth = 320;
				elecSign = BitmapFactory.decodeByteArray(elecSignByte, 0,
						elecSignByte.length, signOptions);
			}
			TransChannel transChannel = TransChannel.getTransChannel(Integer
					.parseInt(billInfo.getTransferChannel()));
			if (transChannel.isCupsChannel()) {
				String printInfo1 = buildCupsBillInfo4Merchant1(billInfo);
				String printInfo2 = buildCupsBillInfo4Merchant2(billInfo);
				// The print order makes the receipt layout: logo, first block ending with the
				// signature label, then signature or blank space, then remarks.
				deviceController.print(logo, 20L, TimeUnit.SECONDS);
				deviceController.print(printInfo1, FontType.DOUBLE);
				if (elecSign != null) {
					deviceController.print(elecSign, 60L, TimeUnit.SECONDS);
				}else{
					// With no electronic signature, three blank double-size lines leave room for a
					// handwritten one.
					deviceController.print("\n\n\n",FontType.DOUBLE);
				}
				deviceController.print(printInfo2, FontType.DOUBLE);
			} else {
				String printInfo = buildUpmpBillInfo(billInfo, 0);
				deviceController.print(logo, 20L, TimeUnit.SECONDS);
				deviceController.print(printInfo, FontType.DOUBLE);
				if (elecSign != null) {
					// On this layout a missing signature adds no blank space, so the remarks
					// follow the signature label directly.
					deviceController.print(elecSign, 60L, TimeUnit.SECONDS);
				}
				deviceController.print(buildUpmpBillInfo2(billInfo),
						FontType.DOUBLE);
			}
		}
	}
	
	/**
	 * 打印内置打印设备
	 * @throws CommonException
	 */
	public void me3xPrintCustomerCopy(BillInfo billInfo) throws CommonException {
		if (billInfo != null) {
			ME3xDeviceController deviceController = ME3xDeviceControllerImpl
					.getInstance();

			BitmapFactory.Options logoOptions = new BitmapFactory.Options();
			logoOptions.inTargetDensity = 240;
			Bitmap logo = BitmapFactory.decodeResource(App.getInstance()
					.getResources(), R.drawable.logo0, logoOptions);
			TransChannel transChannel = TransChannel.getTransChannel(Integer
					.parseInt(billInfo.getTransferChannel()));
			if (transChannel.isCupsChannel()) {
				String printInfo = buildCupsBillInfo4Customer(billInfo);
				deviceController.print(logo, 20L, TimeUnit.SECONDS);
				deviceController.print(printInfo, FontType.DOUBLE);
				// The customer layout is one block that already includes the remarks. Only blank
				// feed lines follow it.
				deviceController.print("\n\n\n",
						FontType.DOUBLE);
			} else {
				String printInfo = buildUpmpBillInfo(billInfo, 1);
				deviceController.print(logo, 20L, TimeUnit.SECONDS);
				deviceController.print(printInfo, FontType.DOUBLE);
				deviceController.print(buildUpmpBillInfo2(billInfo),
						FontType.DOUBLE);
			}
		}
	}
	
	/**
	 * 构建商户联 1
	 * 
	 * @param billInfo
	 * @return
	 */
	private String buildCupsBillInfo4Merchant1(BillInfo billInfo) {
		// Null getter values are printed as the text "null", because string concatenation turns
		// null into that text.
		String storeName = "商户名称：" + billInfo.getStoreName() + "\n";
		String authName = "商户编号：" + billInfo.getMrchNo() + "\n";
		String trmnlNo = "终端编号：" + billInfo.getTrmnlNo() + "\n";
		String operatorNo = "操作员号：" + billInfo.getOperatorNo() + "\n";
		String issuingBank = "发卡行：" + billInfo.getIssuingBank() + "\n";
		String acquiringBank = "收单行：" + billInfo.getAcquiringBank() + "\n";
		String cardNo = "卡号：" + billInfo.getCardNo() + "\n";
		String cardExpireDate = "有效期：" + billInfo.getExpireDate() + "\n";
		String transType = "交易类型：" + getTransDesc(billInfo) + "\n";
		String batchNo = "批次号：" + billInfo.getBatchNo() + "\n";
		String flowNo = "凭证号：" + billInfo.getFlowNo() + "\n";
		String authNo = "授权码：" + billInfo.getAuthNo() + "\n";
		String refNo = "参考号：" + billInfo.getRefNo() + "\n";
		String transTime = "交易时间：" + billInfo.getTimestamp() + "\n";
		String amount = "交易金额：RMB " + billInfo.getAmount() + "\n";

		// Ends on the signature label so that callers can print the signature image, or blank
		// space, right after it.
		String merchant = "商户存根联\n"
				+ "-------------------------------\n" + storeName + authName
				+ trmnlNo + operatorNo + issuingBank + acquiringBank + cardNo
				+ cardExpireDate + transType + batchNo + flowNo + authNo
				+ refNo + transTime + amount
				+ "-------------------------------\n" + "持卡人签名：\n";
		return merchant;
	}

	/**
	 * 构建商户联 2
	 * @param billInfo
	 * @return
	 */
	private String buildCupsBillInfo4Merchant2(BillInfo billInfo) {
		StringBuilder sb = new StringBuilder();
		sb.append("备注：\n");
		sb.append("交易流水号：" + billInfo.getTransToken() + "\n");
		sb.append("交易凭证号：" + billInfo.getTransRefNo() + "\n");
		String ic = billInfo.getIcScript();
		// The IC card fields are added only when script data is present and the transaction type
		// is 2 or 7, the codes getTransDesc maps to purchase and transfer.
		if (!Util.isEmpty(ic)
				&& ("2".equals(billInfo.getTransType()) || "7"
						.equals(billInfo.getTransType()))) {
			// 转账跟消费时打印IC卡脚本
			Gson gson = new Gson();
			// Malformed JSON makes Gson throw an unchecked JsonSyntaxException. That exception is
			// not a CommonException, so it leaves the public print methods unhandled.
			ICScript icScript = gson.fromJson(ic, ICScript.class);
			sb.append("ARQC：" + icScript.getAppCryptogram() + "\n");
			sb.append("AID：" + icScript.getAid() + "\n");
			sb.append("ATC: " + icScript.getAppTransactionCounter() + "\n");
			sb.append("APPLAB：" + icScript.getAppLabel() + "\n");
		}
		sb.append("-------------------------------\n");
		sb.append("本人确认以上交易，同意将其计入本卡帐户\n");
		sb.append("全国统一客服电话:95534\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		return sb.toString();
	}
	
	/**
	 * 构建客户联
	 * @param billInfo
	 * @return
	 */
	private String buildCupsBillInfo4Customer(BillInfo billInfo) {
		// Holds the same fields as the two merchant halves combined, but without the cardholder
		// signature label.
		StringBuilder sb = new StringBuilder();
		sb.append("客户存根联\n");
		sb.append("-------------------------------\n");
		sb.append("商户名称：" + billInfo.getStoreName() + "\n");
		sb.append("商户编号：" + billInfo.getMrchNo() + "\n");
		sb.append("终端编号：" + billInfo.getTrmnlNo() + "\n");
		sb.append("操作员号：" + billInfo.getOperatorNo() + "\n");
		sb.append("发卡行：" + billInfo.getIssuingBank() + "\n");
		sb.append("收单行：" + billInfo.getAcquiringBank() + "\n");
		sb.append("卡号：" + billInfo.getCardNo() + "\n");
		sb.append("有效期：" + billInfo.getExpireDate() + "\n");
		sb.append("交易类型：" + getTransDesc(billInfo) + "\n");
		sb.append("批次号：" + billInfo.getBatchNo() + "\n");
		sb.append("凭证号：" + billInfo.getFlowNo() + "\n");
		sb.append("授权码：" + billInfo.getAuthNo() + "\n");
		sb.append("参考号：" + billInfo.getRefNo() + "\n");
		sb.append("交易时间：" + billInfo.getTimestamp() + "\n");
		sb.append("交易金额：RMB " + billInfo.getAmount() + "\n");
		sb.append("-------------------------------\n");
		sb.append("备注：\n");
		sb.append("交易流水号：" + billInfo.getTransToken() + "\n");
		sb.append("交易凭证号：" + billInfo.getTransRefNo() + "\n");
		String ic = billInfo.getIcScript();
		if (!Util.isEmpty(ic)
				&& ("2".equals(billInfo.getTransType()) || "7"
						.equals(billInfo.getTransType()))) {
			// 转账跟消费时打印IC卡脚本
			Gson gson = new Gson();
			ICScript icScript = gson.fromJson(ic, ICScript.class);
			sb.append("ARQC：" + icScript.getAppCryptogram() + "\n");
			sb.append("AID：" + icScript.getAid() + "\n");
			sb.append("ATC: " + icScript.getAppTransactionCounter() + "\n");
			sb.append("APPLAB：" + icScript.getAppLabel() + "\n");
		}
		sb.append("-------------------------------\n");
		sb.append("本人确认以上交易，同意将其计入本卡帐户\n");
		sb.append("全国统一客服电话:95534\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		return sb.toString();
	}
	
	/**
	 * 构建银联打印联1
	 * @param billInfo
	 * @return
	 */
	private String buildUpmpBillInfo(BillInfo billInfo,int copyType) {
		StringBuilder sb = new StringBuilder();
		// Any copyType other than 0 produces the customer heading.
		if(copyType==0){
			sb.append("商户存根联\n");
		}else{
			sb.append("客户存根联\n");
		}
		sb.append("-------------------------------\n");
		sb.append("交易类型：" + getTransDesc(billInfo) + "\n");
		sb.append("商户编号：" + billInfo.getMrchNo() + "\n");
		sb.append("商户名称：" + billInfo.getMrchName() + "\n");
		sb.append("门店名称：" + billInfo.getStoreName() + "\n");
		sb.append("操作员：" + billInfo.getOperatorName() + "\n");
		sb.append("卡号：" + billInfo.getCardNo() + "\n");
		sb.append("订单编号：" + billInfo.getOrdNo() + "\n");
		sb.append("交易时间：" + billInfo.getTimestamp() + "\n");
		sb.append("-------------------------------\n");
		sb.append("交易金额：RMB " + billInfo.getAmount() + "\n");
		// Only the merchant copy gets a signature label, so that the signature bitmap can follow
		// this block.
		if(copyType == 0){
			sb.append("-------------------------------\n");
			sb.append("持卡人签名：\n");
		}
		return sb.toString();
	}
	
	/**
	 * 构建银联打印联2
	 * @param billInfo
	 * @return
	 */
	private String buildUpmpBillInfo2(BillInfo billInfo) {
		String transToken = "交易流水号：" + billInfo.getTransToken() + "\n";
		String transRefNo = "交易凭证号：" + billInfo.getTransRefNo() + "\n";
		// The four trailing newlines give the paper feed at the end of this layout.
		return "备注：\n" + transToken + transRefNo + "\n\n\n\n";
	}
	
	/**
	 * 获取交易类型描述字符串
	 * @param billInfo
	 * @return
	 */
	private String getTransDesc(BillInfo billInfo) {
		String type;
		// Code 2 maps to purchase, 7 to transfer and 8 to transfer void. Any other value,
		// including null, falls through to the plain void label.
		if ("2".equals(billInfo.getTransType())) {
			type = "消费";
		} else if ("7".equals(billInfo.getTransType())) {
			type = "转账";
		} else if ("8".equals(billInfo.getTransType())) {
			type = "转帐撤销";
		} else {
			type = "撤销";
		}
		// Entry modes 021/022 append "(S)" and 051/052 append "(I)". Any other entry mode, or
		// null, leaves the label unchanged.
		if ("021".equals(billInfo.getEntryMode())
				|| "022".equals(billInfo.getEntryMode())) {
			type = type + "(S)";
		} else if ("051".equals(billInfo.getEntryMode())
				|| "052".equals(billInfo.getEntryMode())) {
			type = type + "(I)";
		}
		return type;
	}
}
