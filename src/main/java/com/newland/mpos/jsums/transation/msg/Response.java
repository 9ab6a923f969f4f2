package com.newland.mpos.jsums.transation.msg;

import org.json.JSONObject;

/**
 * 描述与服务器交互的http response。<br />
 * 用于将从服务器获取的JSONObject对象解析成响应对象
 *
 */
public interface Response {

	/**
	 * 对{@link JSONObject}对象进行解析
	 * 
	 * @param json
	 *            向服务器发送请求后返回的JSONObject对象
	 * @throws JSONParseException
	 */
	void parse(JSONObject json) throws JSONParseException;
}
