package com.newland.mpos.jsums.services;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.AddOperatorMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchOperatorsMsg;
import com.newland.mpos.jsums.transation.msg.impl.QuerySingleOperatorMsg;
import com.newland.mpos.jsums.transation.msg.impl.UpdateOperatorInfoMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * 操作员管理服务
 * 
 */
public class OperatorManageService {

	/**
	 * Created lazily. The synchronized getInstance makes sure only one instance is ever built.
	 */
	private static OperatorManageService instance = null;

	public synchronized static OperatorManageService getInstance(){
		if(instance == null){
			instance = new OperatorManageService();
		}
		return instance;
	}

	private OperatorManageService(){
	}

	/**
	 * 查询门店的操作员列表（当前登录用户的商户）
	 * @param storeNo
	 * @param pageSize
	 * @param page
	 */
	public ServiceReturn queryOperatorsByStoreNo(String storeNo, int pageSize, int page) {
		// This needs a logged-in user. That user's token and merchant number go into the query.
		User user = App.getInstance().getCurrentUser();
		QueryBatchOperatorsMsg request = new QueryBatchOperatorsMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		request.setAccessToken(user.getAccessToken());
		request.setDate(Util.date());
		request.setMerchantNo(user.getMerchant().getMrchNo());
		request.setStoreNo(storeNo);
		request.setPageSize(pageSize);
		request.setCurrentPage(page);
		try {
			// Failures come back inside ServiceReturn instead of being thrown, so callers must
			// check the result.
			return new ServiceReturn(new HttpTransfer<HttpGet>().transate(request));
		} catch (CommonException e) {
			e.printStackTrace();
			return new ServiceReturn(e);
		}
	}

	/**
	 * 添加操作员
	 * @param user 当前登录用户（商户管理员）
	 */
	public ServiceReturn addOperator(User user, String storeNo, String loginName, String operName,
			String operMobile, String operEmail) {
		AddOperatorMsg request = new AddOperatorMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		// The token and merchant come from the given user, not from the app's current user.
		request.setAccessToken(user.getAccessToken());
		request.setDate(Util.date());
		request.setMerchantNo(user.getMerchant().getMrchNo());
		request.setStoreNo(storeNo);
		request.setLoginName(loginName);
		request.setOperName(operName);
		request.setOperMobile(operMobile);
		request.setOperEmail(operEmail);
		try {
			return new ServiceReturn(new HttpTransfer<HttpPost>().transate(request));
		} catch (CommonException e) {
			e.printStackTrace();
			return new ServiceReturn(e);
		}
	}

	/**
	 * 修改操作员信息：为 null 的项不修改；两个开关只在为 true 时发送（重置密码、设为店长）
	 */
	public ServiceReturn updateOperatorInfo(Operator operator, String operState, String operName,
			String operMobile, String operEmail, boolean resetPassword, boolean isStoreManager) {
		UpdateOperatorInfoMsg request = new UpdateOperatorInfoMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		// The token comes from the current user, but the merchant and store come from the operator
		// being edited.
		request.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
		request.setDate(Util.date());
		request.setMerchantNo(operator.getMerchant().getMrchNo());
		request.setStoreNo(operator.getStore().getStoreNo());
		request.setLoginName(operator.getLoginName());
		request.setOperState(operState);
		request.setOperName(operName);
		request.setOperMobile(operMobile);
		request.setOperEmail(operEmail);
		if (resetPassword) {
			request.setResetPassword(true);
		}
		if (isStoreManager) {
			request.setIsStoreManager(true);
		}
		try {
			return new ServiceReturn(new HttpTransfer<HttpPut>().transate(request));
		} catch (CommonException e) {
			e.printStackTrace();
			return new ServiceReturn(e);
		}
	}

	/**
	 * 查询单个操作员信息
	 */
	public ServiceReturn queryOperatorInfo(String mrchNo, String storeNo, String loginName, String accessToken) {
		QuerySingleOperatorMsg request = new QuerySingleOperatorMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		request.setAccessToken(accessToken);
		request.setDate(Util.date());
		request.setMerchantNo(mrchNo);
		request.setStoreNo(storeNo);
		request.setLoginName(loginName);
		try {
			return new ServiceReturn(new HttpTransfer<HttpGet>().transate(request));
		} catch (CommonException e) {
			e.printStackTrace();
			return new ServiceReturn(e);
		}
	}
}
