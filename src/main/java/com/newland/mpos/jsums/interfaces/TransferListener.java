/*
 * Base listener for a card-reading transaction. Subclasses must handle swipe results, device
 * failures and user cancellation. Three EMV controller requests get empty bodies here, and
 * subclasses must still implement any other methods that EmvControllerListener declares.
 */
package com.newland.mpos.jsums.interfaces;

import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;

public abstract class TransferListener implements EmvControllerListener{
	
	
	/**
	 * 刷卡成功回调方法
	 * @param result 刷卡结果
	 */
	public abstract void onSwiperCardFinished(SwipResult result);

	/**
	 * 刷卡过程中发生异常的调用方法
	 * @param exception 发生的异常
	 */
	public abstract void onFailure(DeviceException exception);

	/**
	 * 用户取消了刷卡操作
	 */
	public abstract void onUserCanceled();

	/**
	 * The default bodies leave the controller and transInfo untouched; override these three
	 * methods to act on the EMV requests.
	 */
	@Override
	public void onRequestTransferConfirm(EmvTransController controller,
			EmvTransInfo transInfo) throws Exception {
		//emv交易会调用本接口,不实现本接口,emv无法继续交易
	}

	@Override
	public void onRequestSelectApplication(
			EmvTransController controller,
			EmvTransInfo transInfo) throws Exception {
		//emv交易会调用该接口中,不实现本接口,emv无法继续交易
	}

	@Override
	public void onRequestPinEntry(
			EmvTransController controller,
			EmvTransInfo transInfo) throws Exception {
		//仅仅联机pin或存在联机pin时,emv交易会调用该接口中,不实现本接口,emv无法继续交易
	}


	
}
