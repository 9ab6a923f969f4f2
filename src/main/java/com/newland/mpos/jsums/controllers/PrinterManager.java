/*
 * Prints a bill's merchant copy, and a customer copy if the user asks, on whichever printer
 * DeviceConnectManager connects in PRINTER mode. When the connect succeeds, the callback starts a
 * worker thread that picks ME3X or Bluetooth printing from the device type. Between the two copies
 * the worker blocks on obj while the handler shows a confirm dialog. The dialog's buttons set
 * isContinue and wake the worker. A successful print stores the printer as the default, and a
 * PRINT_NOT_SUPPORT error clears the defaults.
 */
package com.newland.mpos.jsums.controllers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.PrinterDBManager;
import com.newland.mpos.jsums.device.BtPrinterControllerImpl;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.DeviceType;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.device.PrintType;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.PrintService;
import com.newland.mpos.jsums.transation.bean.BillInfo;

public class PrinterManager {

	/**
	 * Codes for this class's own handler; they do not interact with DeviceConnectManager's codes.
	 */
	private static final int PRINT_DIALOG_SHOW = 18;
	private static final int PRINT_DIALOG_DISMISS = 19;
	private static final int CONTINUE_PRINT = 20;
	private static final int SHOW_ERROR = 21;

	private Logger logger = LoggerFactory.getLogger(PrinterManager.class);

	private Context mContext;
	private Dialog printDialog;

	private ConnectConfig config;

	private String appKeyId;

	private BillInfo currentBill;

	public PrinterManager(Context context) {
		mContext = context;
		// One loading dialog, reused by every print.
		printDialog = LoadingDialog.create(mContext, "正在打印...");
	}

	public void performPrint(final BillInfo billInfo) {

		currentBill = billInfo;
		// The config and its callback are built once and reused. The callback prints the bill
		// given to the latest call.
		if (config == null) {
			config = new ConnectConfig();
			config.setConnectType(DeviceConnectManager.ConnectType.PRINTER);
			config.setCallback(new DeviceConnectManager.OnDeviceConnectedListener() {
				
				@Override
				public void onDeviceConnected(final DeviceProfile deviceProfile) {
					// Takes the bill current when the connection succeeds, so a later performPrint
					// call replaces the bill this callback prints.
					final BillInfo bill = currentBill;
					new Thread(new Runnable() {

						@Override
						public void run() {
							
							PrintType type;
							// UNKONW is the type for which DeviceConnectManager connected through
							// the Bluetooth printer controller.
							if(deviceProfile.getDeviceType() == DeviceType.UNKONW){
								type = PrintType.BLUETOOTH_PRINTER;
							}else{
								type = PrintType.ME3X;
							}
							
							startPrint(bill, type,deviceProfile);
							// Both controllers are destroyed after startPrint returns, whether it
							// printed or posted an error.
							ME3xDeviceControllerImpl.getInstance().destroy();
							BtPrinterControllerImpl.getInstance().destroy();
						}
					}).start();
				}
			});
		}
		
		// A new connect manager is built on each call, but all of them share the one config and
		// callback.
		DeviceConnectManager deviceConnectMgr = new DeviceConnectManager(mContext,config);
		deviceConnectMgr.performConnect();
	}

	/**
	 * Written on the handler thread before notify and read by the worker after wait returns; the
	 * shared monitor on obj orders these.
	 */
	boolean isContinue;

	Object obj = new Object();

	private void startPrint(final BillInfo billInfo, PrintType printType,DeviceProfile deviceProfile) {

		logger.debug("start print....");

		try {
			mHandler.sendEmptyMessage(PRINT_DIALOG_SHOW);
			if (printType == PrintType.ME3X) {
				PrintService.getInstance().me3xPrintMerchantCopy(billInfo);
			} else if (printType == PrintType.BLUETOOTH_PRINTER) {
				PrintService.getInstance().btPrintMerchantCopy(billInfo);
			}
			mHandler.sendEmptyMessage(PRINT_DIALOG_DISMISS);
			
			// The worker waits on obj until a button in the CONTINUE_PRINT dialog calls notify.
			mHandler.sendEmptyMessage(CONTINUE_PRINT);
			synchronized (obj) {
				try {
					obj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The customer copy prints only when the user pressed OK.
			if (isContinue) {
				
				mHandler.sendEmptyMessage(PRINT_DIALOG_SHOW);
				if (printType == PrintType.ME3X) {
					PrintService.getInstance().me3xPrintCustomerCopy(billInfo);
				} else if (printType == PrintType.BLUETOOTH_PRINTER) {
					PrintService.getInstance().btPrintCustomerCopy(billInfo);
				}
				mHandler.sendEmptyMessage(PRINT_DIALOG_DISMISS);
			}
			
			//销毁上次连接的pos
			ME3xDeviceControllerImpl.getInstance().destroy();

			//当前打印机置为默认打印机
			PrinterDBManager.getInstance().setDefaultPrinter(appKeyId, deviceProfile);
		} catch (CommonException e) {
			
			// PRINT_NOT_SUPPORT clears every default printer for appKeyId, so the next print scans
			// instead of retrying the same one.
			if(e.getCode() == ExceptionCode.PRINT_NOT_SUPPORT){
			PrinterDBManager.getInstance().resetAllNotDefault(appKeyId);
			}

			// The loading dialog is closed before the error prompt is shown.
			mHandler.sendEmptyMessage(PRINT_DIALOG_DISMISS);

			mHandler.sendMessage(Message.obtain(mHandler, SHOW_ERROR, e.getCode(), -1));
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the manager; the worker only posts
	 * messages here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case PRINT_DIALOG_SHOW:

				if (!printDialog.isShowing()) {
					printDialog.show();
				}
				break;
			case PRINT_DIALOG_DISMISS:
				if (printDialog.isShowing()) {
					printDialog.dismiss();
				}
				break;
			case CONTINUE_PRINT: {

				// OK and Cancel both notify, so either button releases the waiting worker.
				UiTools.showCommonDialog(mContext, "继续打印客户联",
						new CommonDialogClickListener() {

							@Override
							public void onOk() {
								isContinue = true;
								synchronized (obj) {
									obj.notify();
								}
							}

							@Override
							public void onCancel() {
								isContinue = false;
								synchronized (obj) {
									obj.notify();
								}
							}
						});
			}
				break;
			case SHOW_ERROR: {
				int errCode = msg.arg1;
				UiTools.showPromptOfErrCode(mContext, errCode);
			}
				break;
			default:
				break;
			}
		}
	};
}
