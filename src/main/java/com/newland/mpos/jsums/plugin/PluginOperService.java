/*
 * Validates merchant payment-plugin requests and forwards them to the web service. Callers run
 * checkOrderData on a request first, then call the matching verify, sync or query method. Each of
 * those builds a message stamped with App.webServiceURL, App.webServiceVersion and Util.date(). It
 * puts the signature or token in the authorization or access-token field and the order data in a
 * JSON payload or message fields. It then sends the message through a new HttpTransfer and casts
 * the result to that message's response type. The only shared state is the lazily created single
 * instance.
 */
package com.newland.mpos.jsums.plugin;

import com.google.gson.Gson;
import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.plugin.beans.PluginQueryOrderMsg;
import com.newland.mpos.jsums.plugin.beans.PluginQueryOrdersMsg;
import com.newland.mpos.jsums.plugin.beans.PluginSynchronizeOrderMsg;
import com.newland.mpos.jsums.plugin.beans.PluginVerifyCancelOrderMsg;
import com.newland.mpos.jsums.plugin.beans.PluginVerifyConsumeOrderMsg;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.utils.Util;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件支付对外接口
 */
public class PluginOperService {

	private static PluginOperService instance = null;// 对象

	/**
	 * Created on the first call and returned on every later call; the private constructor makes
	 * this the only way to get an instance.
	 */
	public static PluginOperService getInstance() {
		if (instance == null) {
			instance = new PluginOperService();
		}
		return instance;
	}

	private PluginOperService() {
	}

	/**
	 * 检查请求报文
	 * 
	 * @param req
	 * @throws PluginException 
	 */
	public void checkOrderData(NLRequest req) throws PluginException {
		// The checks common to every request type run first, so a missing key or signature is
		// reported before an unsupported request type is.
		if(Util.isEmpty(req.getAppAccessKeyId())){
			throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "appAccessKeyId can`t be null");
		}
		
		if(Util.isEmpty(req.getMrchNo())){
			throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "mrchNo can`t be null");
		}
		
		// An empty mrchNo has already failed as PARAMS_NULL; a present one must be exactly 15
		// characters, so 14 or 16 gives PARAMS_ERROR.
		if(req.getMrchNo().length() != 15){
			throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "length of mrchNo is not right");
		}
		
		if(Util.isEmpty(req.getSignature())){
			throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "signature can`t be null");
		}
		
		// 根据不同类型的请求，检查请求的有效性
		if (req instanceof ConsumeRequest) {
			ConsumeRequest consumeRequest = (ConsumeRequest) req;
			
			// Required-field checks (PARAMS_NULL) come before format checks (PARAMS_ERROR), so a
			// request missing several fields reports the first one checked.
			if(Util.isEmpty(req.getExtOrderNo())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "extOrderNo can`t be null");
			}
			
			// 检查金额
			if(Util.isEmpty(consumeRequest.getAmount())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "amount can`t be null");
			}
			// 检查币种
			if(Util.isEmpty(consumeRequest.getCurrency())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "currency can`t be null");
			}

			// 摘要
			if (Util.isEmpty(consumeRequest.getSignature())) {
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "signData can`t be null");
			} 

			// 交易金额
			if(!Util.isPluginAmountValid(consumeRequest.getAmount())){
				// The amount format rules live in Util.isPluginAmountValid; an empty amount was
				// already rejected above.
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "amount is not right");
			}

			// 商家订单编号
			if (consumeRequest.getExtOrderNo().length()>32) {
				// Thrown only above 32: a 32-character extOrderNo is accepted and 33 is rejected.
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "the length of extOrderNo should less than 32 bit");
			} 
		}else if (req instanceof CancelRequest) {
			CancelRequest cancelRequest = (CancelRequest) req;
			
			if(Util.isEmpty(cancelRequest.getExtOrderNo())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "extOrderNo can`t be null");
			}
			
			if(Util.isEmpty(cancelRequest.getOrderNo())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "orderNo can`t be null");
			}

			// 商家订单编号
			if (cancelRequest.getExtOrderNo().length()>32) {
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "the length of extOrderNo should less than 32 bit");
			} 
			// 订单编号
			if (cancelRequest.getOrderNo().length()!=16) {
				// orderNo must be exactly 16 characters, while extOrderNo only has an upper bound.
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "the length of orderNo is not 16 bit");
			} 
		} else if (req instanceof SyncRequest) {
			SyncRequest syncRequest = (SyncRequest) req;
			
			if(Util.isEmpty(req.getExtOrderNo())){
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_NULL, "extOrderNo can`t be null");
			}
			// 商家订单编号
			if (syncRequest.getExtOrderNo().length()>32) {
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "the length of extOrderNo should less than 32 bit");
			} 

		} else if (req instanceof OrderQueryRequest) {
			OrderQueryRequest queryRequest = (OrderQueryRequest) req;
			
			if(Util.isEmpty(queryRequest.getOrderStatus())){
				// Changes the caller's request, so a status that Util.isEmpty reports as empty
				// becomes "" for later reads.
				queryRequest.setOrderStatus("");
			}
			
			// 每页显示多少条
			if (queryRequest.getPageSize()<=0) {
				// pageSize and startIndex must each be at least 1; 0 or a negative value fails, so
				// the smallest accepted startIndex is 1.
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "pageSize is not right");
			}
			// 查询其始位置
			if (queryRequest.getStartIndex()<=0) {
				throw new PluginException(ExceptionCode.PLUGIN_PARAMS_ERROR, "startIndex is not right");
			}

		} else {
			// Reached for any other NLRequest subtype, but only after the common checks have
			// passed.
			throw new PluginException(ExceptionCode.PLUGIN_TYPE_NOT_MATCH, "plugin type is not match");
		}
	}



	/**
	 * 预订下单消费
	 * 
	 * @param msg 
	 * @return
	 * @throws ResponseException 
	 * @throws HttpException 
	 */
	public PluginVerifyConsumeOrderMsg.PluginVerifyConsumeResponse verifyOrder4Consume(ConsumeRequest msg) throws HttpException, ResponseException, CommonException {
		PluginVerifyConsumeOrderMsg pvm = new PluginVerifyConsumeOrderMsg();
		pvm.setWebServiceURL(App.webServiceURL);
		pvm.setVersion(App.webServiceVersion);
		pvm.setDate(Util.date());

		// The signature is read into authorization before it is cleared below; reversing the order
		// would send a null authorization.
		pvm.setAuthorization(msg.getSignature());
		
		Gson gson = new Gson();
		// 将签名从报文中去除
		msg.setSignature(null);
		String payload = gson.toJson(msg);
		
		pvm.setOrderPayload(payload);
		
		HttpTransfer<HttpPost> ht = new HttpTransfer<HttpPost>();
		// The cast assumes transate returns this message's response type; any other type raises
		// ClassCastException.
		PluginVerifyConsumeOrderMsg.PluginVerifyConsumeResponse resp = (PluginVerifyConsumeOrderMsg.PluginVerifyConsumeResponse) ht.transate(pvm);
		return resp;
	}
	
	/**
	 * 撤销订单校验
	 * 
	 * @param msg 
	 * @return
	 * @throws ResponseException 
	 * @throws HttpException 
	 */
	public PluginVerifyCancelOrderMsg.PluginVerifyCancelOrderResponse verifyOrder4Cancel(CancelRequest msg) throws HttpException, ResponseException, CommonException {
		PluginVerifyCancelOrderMsg pvm = new PluginVerifyCancelOrderMsg();
		pvm.setWebServiceURL(App.webServiceURL);
		pvm.setVersion(App.webServiceVersion);
		pvm.setDate(Util.date());

		// Same flow as verifyOrder4Consume: the signature goes to authorization and is then nulled
		// in the caller's CancelRequest before the request is serialized to JSON.
		pvm.setAuthorization(msg.getSignature());
		
		Gson gson = new Gson();
		// 将签名从报文中去除
		msg.setSignature(null);
		String payload = gson.toJson(msg);
		
		pvm.setOrderPayload(payload);
		
		HttpTransfer<HttpPost> ht = new HttpTransfer<HttpPost>();
		PluginVerifyCancelOrderMsg.PluginVerifyCancelOrderResponse resp = (PluginVerifyCancelOrderMsg.PluginVerifyCancelOrderResponse) ht.transate(pvm);
		return resp;
	}
	
	
	/**
	 * 同步抓单
	 * @param appAccessKeyId
	 * @param mrchNo
	 * @param extOrderNo
	 * @param signData
	 * @return
	 * @throws HttpException
	 * @throws ResponseException
	 * @throws CommonException
	 */
	public PluginSynchronizeOrderMsg.PluginSynchronizeOrderResponse synchroize(String appAccessKeyId, String mrchNo, String extOrderNo, String signData) throws HttpException, ResponseException, CommonException{
		PluginSynchronizeOrderMsg pspm = new PluginSynchronizeOrderMsg();
		pspm.setWebServiceURL(App.webServiceURL);
		pspm.setVersion(App.webServiceVersion);
		pspm.setDate(Util.date());
		// Here signData goes into the access token rather than authorization, and the body is
		// built by hand from three fields instead of by serializing a request object.
		pspm.setAccessToken(signData);
		JSONObject object = new JSONObject();
		try {
			// org.json removes the key when put is given a null value, so a null argument is left
			// out of the payload rather than sent as null.
			object.put("appAccessKeyId", appAccessKeyId);
			object.put("mrchNo", mrchNo);
			object.put("extOrderNo", extOrderNo);
		} catch (JSONException e) {
			new JSONParseException(-1102, e.getLocalizedMessage());
		}
		pspm.setPayload(object.toString());
		
		HttpTransfer<HttpPost> ht = new HttpTransfer<HttpPost>();
		PluginSynchronizeOrderMsg.PluginSynchronizeOrderResponse response = (PluginSynchronizeOrderMsg.PluginSynchronizeOrderResponse) ht.transate(pspm);
		return response;
	}


	/**
	 * 查询记录
	 * 
	 * @param accessToken
	 * @param orderNo
	 * @param appAccessKeyId
	 * @param mrchNo
	 * @return
	 * @throws HttpException 
	 * @throws ResponseException 
	 */
	public PluginQueryOrderMsg.PluginQueryOrderResponse queryOrder(String accessToken, String orderNo, String appAccessKeyId, String mrchNo) throws HttpException, ResponseException, CommonException {
		PluginQueryOrderMsg pqom = new PluginQueryOrderMsg();
		pqom.setWebServiceURL(App.webServiceURL);
		pqom.setVersion(App.webServiceVersion);
		pqom.setDate(Util.date());
		
		// Sent with HttpGet: the token, orderNo and identifiers are set as message fields, and no
		// JSON payload is built here.
		pqom.setAccessToken(accessToken);
		pqom.setOrderNo(orderNo);
		pqom.setAppAccessKeyId(appAccessKeyId);
		pqom.setMrchNo(mrchNo);
		
		HttpTransfer<HttpGet> ht = new HttpTransfer<HttpGet>();
		PluginQueryOrderMsg.PluginQueryOrderResponse response = (PluginQueryOrderMsg.PluginQueryOrderResponse) ht.transate(pqom);
		return response;
	}



	/**
	 * @param appAccessKeyId
	 * @param mrchNo
	 * @param extOrderNo
	 * @param signData
	 * @return
	 * @throws HttpException 
	 * @throws ResponseException 
	 * @throws CommonException 
	 */
	public PluginQueryOrdersMsg.PluginQueryOrdersResponse queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex, int pageSize,
			String ext01, String ext02, String ext03, String orderStatus, String signData) throws HttpException, ResponseException, CommonException {
		
		PluginQueryOrdersMsg pqom = new PluginQueryOrdersMsg();
		pqom.setWebServiceURL(App.webServiceURL);
		pqom.setVersion(App.webServiceVersion);
		pqom.setDate(Util.date());
		// Unlike synchroize, the signature is carried as authorization.
		pqom.setAuthorization(signData);
		
		JSONObject object = new JSONObject();
		try {
			object.put("appAccessKeyId", appAccessKeyId);
			object.put("mrchNo", mrchNo);
			object.put("extOrderNo", extOrderNo);
			// The integers are sent as JSON strings, so startIndex 1 becomes "1".
			object.put("startIndex", startIndex+"");
			object.put("pageSize", pageSize+"");
			
			// A null orderStatus or ext value drops its key, while an empty string is kept as "".
			object.put("orderStatus", orderStatus);
			object.put("ext01", ext01);
			object.put("ext02", ext02);
			object.put("ext03", ext03);
			object.put("orderWay", "1"); // 固定为1
		} catch (JSONException e) {
			new JSONParseException(-1102, e.getLocalizedMessage());
		}
		pqom.setPayload(object.toString());
		
		HttpTransfer<HttpPost> ht = new HttpTransfer<HttpPost>();
		// The cast assumes transate returns PluginQueryOrdersResponse; any other type raises
		// ClassCastException.
		PluginQueryOrdersMsg.PluginQueryOrdersResponse response = (PluginQueryOrdersMsg.PluginQueryOrdersResponse) ht.transate(pqom);
		return response;
	}

}
