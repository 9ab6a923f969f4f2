package com.newland.mpos.jsums.transation.msg;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.http.ResponseException;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 描述与服务器交互的request。<br />
 * <b>不建议用户继承实现此接口，请直接继承{@link AbstractHttpMessage}，它已经提供了大多方法</b>
 * 
 * @param <T>
 *            http请求实现类
 * @see AbstractHttpMessage
 */
public interface Request<T extends HttpRequestBase> {

	/**
	 * 获取http请求对象
	 * 
	 * @return http请求对象
	 * @throws CommonException
	 */
	public T createRequest() throws CommonException;

	/**
	 * 解析{@link JSONObject}对象生成{@link Response}交易响应对象
	 * 
	 * @param json
	 *            服务器返回的JSONObject对象
	 * @return http交易响应对象
	 * @throws ResponseException
	 * @throws JSONParseException
	 */
	public Response createResponse(final JSONObject json) throws ResponseException, JSONParseException;
}
