/*
 * Describes a GET that lists a store's operators, paged by pageSize and currentPage in the query
 * string. The response parser walks the operators array and builds one Operator per item. It maps
 * the numeric usrType onto a User.UserType and copies the state, name, contact details and
 * canRemit flag. Any missing key, wrong type or unknown usrType aborts the whole parse as a
 * JSONParseException carrying READ_QUERY_BATCH_OPERATOR_INFO_JSON_ERROR.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店操作员查询接口(批量)，页码与每页条数为0时查全部
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/operators?pageSize=${pageSize}&currentPage=${currentPage}")
public class QueryBatchOperatorsMsg extends AbstractHttpMessage<HttpGet> {

	@ReqField(tag = ParamType.URL, paramName = "webServiceURL")
	public String webServiceURL;

	@ReqField(tag = ParamType.URL, paramName = "version")
	public String version;

	/**
	 * 商户编号
	 */
	@ReqField(tag = ParamType.URL, paramName = "merchantNo")
	public String merchantNo;

	/**
	 * 门店号
	 */
	@ReqField(tag = ParamType.URL, paramName = "storeNo")
	public String storeNo;

	/**
	 * Fills the pageSize placeholder; with both ints left at their default 0, the query becomes
	 * pageSize=0&currentPage=0.
	 */
	@ReqField(tag = ParamType.URL, paramName = "pageSize")
	public int pageSize;

	@ReqField(tag = ParamType.URL, paramName = "currentPage")
	public int currentPage;

	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
	public String date;

	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-AccessToken")
	public String accessToken;

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public Response newResp() {
		return new QueryBatchOperatorsResponse();
	}

	/**
	 * 操作员列表取自应答的operators数组；所属商户与门店由调用方设置
	 */
	public static class QueryBatchOperatorsResponse implements Response {

		private List<Operator> operators;

		public List<Operator> getOperators() {
			return operators;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				JSONArray array = json.getJSONArray("operators");
				// Assigned before the loop, so if an item fails, getOperators still returns the
				// operators read before it.
				operators = new ArrayList<Operator>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					User.UserType type;
					// 2 为收银员，3 为店长
					switch (item.getInt("usrType")) {
					case 2:
						type = User.UserType.STORE_OPERATOR;
						break;
					case 3:
						type = User.UserType.STORE_MANAGER;
						break;
					// Only 2 and 3 are accepted. For example, usrType 1 throws here and is wrapped
					// below, which fails the whole list instead of skipping the item.
					default:
						throw new JSONException("unknown user type");
					}
					// canRemit counts only when the value reads exactly "true"; any other text
					// gives false. The remaining constructor arguments are passed as null or
					// false, and nothing in this method fills them later.
					Operator operator = new Operator(type, item.getString("loginName"), null, null,
							null, false, null, "true".equals(item.getString("canRemit")));
					operator.setState(item.getString("operState"));
					operator.setOperName(item.getString("operName"));
					operator.setOperMobile(item.getString("operMobile"));
					operator.setOperEmail(item.getString("operEmail"));
					operators.add(operator);
				}
			} catch (JSONException e) {
				// Wraps every JSONException from this parse, keeps it as the cause and names the
				// response class in the message.
				throw new JSONParseException(ExceptionCode.READ_QUERY_BATCH_OPERATOR_INFO_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
