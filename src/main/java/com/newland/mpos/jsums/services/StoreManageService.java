/*
 * Builds store-management request messages and sends them through HttpTransfer. Each request is
 * stamped with the web service URL and version from App, an access token and the current date.
 * Three methods wrap the typed response, or a caught CommonException, in a ServiceReturn. The
 * device query instead throws its exceptions to the caller.
 */
package com.newland.mpos.jsums.services;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchStoresMsg;
import com.newland.mpos.jsums.transation.msg.impl.QuerySingleStoreMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryStoreDevicesMsg;
import com.newland.mpos.jsums.transation.msg.impl.UpdateStoreInfoMsg;
import com.newland.mpos.jsums.utils.Util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;

/**
 * 门店管理服务
 * 
 */
public class StoreManageService {
	
	private static StoreManageService instance = null;
	
	/**
	 * synchronized lets concurrent first calls share a single instance.
	 */
	public synchronized static StoreManageService getInstance(){
		if(instance == null){
			instance = new StoreManageService();
		}
		return instance;
	}
	
	private StoreManageService(){
	}

	/**
	 * 查询门店列表
	 * @param merchNo
	 * @param pageSize
	 * @param page
	 */
	public ServiceReturn queryStores(String merchNo, int pageSize, int page) {
		QueryBatchStoresMsg queryMsg = new QueryBatchStoresMsg();
		queryMsg.setWebServiceURL(App.webServiceURL);
		queryMsg.setVersion(App.webServiceVersion);
		
		queryMsg.setMerchantNo(App.getInstance().getCurrentUser().getMerchant().getMrchNo());
		queryMsg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
		// The request is stamped with the current date from Util.date, as every request in this
		// class is.
		queryMsg.setDate(Util.date());
		// The merchant number is taken from the current user rather than from merchNo.
		queryMsg.setCurrentPage(page);
		queryMsg.setPageSize(pageSize);
		QueryBatchStoresMsg.QueryBatchStoresResponse response;
		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr;
		try {
			// The cast assumes transate returns this message's own response type. Any other type
			// would throw ClassCastException here.
			response = (QueryBatchStoresMsg.QueryBatchStoresResponse) transfer.transate(queryMsg);
			sr = new ServiceReturn(response);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
	
	
	/**
	 * 查询门店信息
	 * @param storeNo
	 */
	public ServiceReturn querySingleStore(String storeNo) {
		QuerySingleStoreMsg queryMsg = new QuerySingleStoreMsg();
		queryMsg.setWebServiceURL(App.webServiceURL);
		queryMsg.setVersion(App.webServiceVersion);
		// The access token comes from the logged-in user, so a user must be current when this is
		// called.
		queryMsg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
		queryMsg.setDate(Util.date());
		queryMsg.setStoreNo(storeNo);

		QuerySingleStoreMsg.QuerySingleStoreResponse response;
		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		ServiceReturn sr;
		try {
			response = (QuerySingleStoreMsg.QuerySingleStoreResponse) transfer.transate(queryMsg);
			sr = new ServiceReturn(response);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}
	
	/**
	 * 编辑门店信息
	 * @param storeNo
	 */
	public ServiceReturn updateStoreInfo(String mrchNo,String storeNo,
			String storeName,String storeAddr,String lnkmName,String lnkmMobile,String lnkmEmail) {
		UpdateStoreInfoMsg request = new UpdateStoreInfoMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		request.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
		request.setDate(Util.date());
		// Here the merchant number comes from the argument, unlike queryStores, which reads it
		// from the current user.
		request.setMerchantNo(mrchNo);
		request.setStoreNo(storeNo);
		request.setStoreName(storeName);
		request.setStoreAddr(storeAddr);
		request.setLnkmName(lnkmName);
		request.setLnkmMobile(lnkmMobile);
		request.setLnkmEmail(lnkmEmail);

		UpdateStoreInfoMsg.UpdateStoreInfoResponse response;
		// The update goes through an HttpPut transfer, while all the queries use HttpGet.
		HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
		ServiceReturn sr;
		try {
			response = (UpdateStoreInfoMsg.UpdateStoreInfoResponse) transfer.transate(request);
			sr = new ServiceReturn(response);
		} catch (CommonException e) {
			e.printStackTrace();
			sr = new ServiceReturn(e);
		}
		return sr;
	}


	
	/**
	 * 查询门店设备列表
	 * @param storeNo 门店编号
	 */
	public QueryStoreDevicesMsg.QueryStoreDevicesResponse queryStoreDevices(String accessToken,String storeNo) throws HttpException, ResponseException, CommonException {
		QueryStoreDevicesMsg request = new QueryStoreDevicesMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		// The token is supplied by the caller rather than read from the current user. Failures are
		// thrown, not wrapped in a ServiceReturn.
		request.setAccessToken(accessToken);
		request.setDate(Util.date());
		request.setStoreNo(storeNo);
		QueryStoreDevicesMsg.QueryStoreDevicesResponse response = null;
		HttpTransfer<HttpGet> transfer = new HttpTransfer<HttpGet>();
		response = (QueryStoreDevicesMsg.QueryStoreDevicesResponse) transfer.transate(request);
		return response;
	}
	
}
