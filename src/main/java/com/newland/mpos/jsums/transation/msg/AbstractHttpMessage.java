/*
 * Builds an Apache HttpClient request from a subclass's annotated public fields and turns the
 * server's JSON reply into a Response. createRequest reads the class's @Url template and every
 * ReqField field, fills placeholders through formatUrl, creates the request type named by the
 * subclass's type argument through generateRequest, then adds headers and a UTF-8 form body.
 * createResponse raises an exception for any reply with errCode and otherwise fills the subclass's
 * newResp object. getUrl returns null until createRequest has run.
 */
package com.newland.mpos.jsums.transation.msg;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.http.ResponseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象类，实现了构造http请求的基本方法。<br />
 * 此类在运行时将使用反射调用实现类的特定方法来生成http请求报文，反射有性能开销！
 * 
 * @param <T>
 *            http请求实现类
 */
public abstract class AbstractHttpMessage<T extends HttpRequestBase> implements Request<T> {

	private String url;
	private Logger logger = LoggerFactory.getLogger(AbstractHttpMessage.class);

	@Override
	public T createRequest() throws CommonException {
		// The concrete class must carry @Url, otherwise urlAnno is null and this line throws
		// NullPointerException.
		Url urlAnno = this.getClass().getAnnotation(Url.class);
		String tempUrl = urlAnno.value();
		Map<String, Object> urlMap = new HashMap<String, Object>();
		Map<String, String> headerMap = new HashMap<String, String>();
		Map<String, String> entityMap = new HashMap<String, String>();

		// Only public fields, inherited ones included, are seen; a ReqField on a private field is
		// ignored.
		Field[] fields = this.getClass().getFields();

		for (Field f : fields) {

			ReqField reqFieldAnno = f.getAnnotation(ReqField.class);

			if (null != reqFieldAnno) {

				ReqField.ParamType tag = reqFieldAnno.tag();
				String paramName = reqFieldAnno.paramName();

				try {
					Object value = f.get(this);

					if (tag == ReqField.ParamType.URL) {
						urlMap.put(paramName, value);
					} else if (tag == ReqField.ParamType.HEADER) {
						// Header and entity fields are cast to String, so they must be
						// String-typed; URL fields may hold any object, later turned to text with
						// toString.
						headerMap.put(paramName, (String) value);
					} else if (tag == ReqField.ParamType.ENTITY) {
						entityMap.put(paramName, (String) value);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		logger.info("start formatting the url from [" + tempUrl + "]");
		// 替换占位符
		this.url = formatUrl(tempUrl, urlMap);
		T request = generateRequest(this.url);
		logger.info("the HTTP request method is ["
				+ request.getClass().getSimpleName() + "], url:["
				+ this.url + "]");

		/* 设置header */
		if (!headerMap.isEmpty()) {

			// Headers come from a HashMap, so they are set in no fixed order; setHeader replaces
			// any earlier header of the same name.
			Set<Map.Entry<String, String>> entries = headerMap.entrySet();
			for (Iterator<Map.Entry<String, String>> itor = entries.iterator(); itor
					.hasNext();) {

				Map.Entry<String, String> entry = itor.next();
				logger.info("set the header [" + entry.getKey() + "]");
				request.setHeader(entry.getKey(), entry.getValue());
			}
		}

		/* 设置Entity */
		if (HttpEntityEnclosingRequestBase.class
				.isAssignableFrom(request.getClass())) {
			// Entity fields reach only body-carrying types such as HttpPost; for other request
			// types they are collected and dropped.
			if (!entityMap.isEmpty()) {

				Set<Map.Entry<String, String>> entries = entityMap.entrySet();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				for (Iterator<Map.Entry<String, String>> itor = entries.iterator(); itor
						.hasNext();) {

					Map.Entry<String, String> entry = itor.next();
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(),
							entry.getValue()));

					try {
						// Each pass builds a new form entity from all pairs so far and replaces
						// the previous one, so the final body holds every pair, form-encoded in
						// UTF-8.
						HttpEntity entity = new UrlEncodedFormEntity(
								nameValuePairs, "UTF-8");
						logger.info("set the entity [" + entry.getKey() + "]");
						((HttpEntityEnclosingRequestBase) request)
								.setEntity(entity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return request;
	}

	/**
	 * 由子类实现，以获得响应报文对象。
	 * 
	 * @return {@link Response}实例
	 */
	public abstract Response newResp();

	/**
	 * Null input fails with JSON_DATA_NULL and an errCode key always ends in an exception; any
	 * other body goes to newResp's object, which is returned even when null.
	 */
	@Override
	public Response createResponse(JSONObject json) throws ResponseException, JSONParseException {

		if (json == null) {
			throw new JSONParseException(ExceptionCode.JSON_DATA_NULL, "the JSONObject is null");
		}

		if (json.has("errCode")) {

			try {
				int errCode = json.getInt("errCode");
				// Any errCode below 1000, for example 0 or 500, is reported as SERVER_UNKOWN_ERROR.
				if (errCode < 1000) {
					errCode = ExceptionCode.SERVER_UNKOWN_ERROR;
				}
				logger.error("HTTP response:[errCode] = " + errCode);
				// ResponseException is not a JSONException, so it passes the catch below; only a
				// non-integer errCode such as "abc" lands there.
				throw new ResponseException(errCode);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JSONParseException(ExceptionCode.JASON_DATA_PARSE_ERROR,
						"the value of [errCode] wasn't an Integer type ", e);
			}

		} else {
			Response response = newResp();
			if (response != null) {
				response.parse(json);
			}
			return response;
		}
	}

	/**
	 * 获取发送给服务器的请求URL
	 * 
	 * @return 请求URL
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * 通过反射创建http请求对象的实例
	 * 
	 * @param url
	 *            完整的带有param的url
	 * @return {@link HttpRequestBase}实例
	 */
	@SuppressWarnings("unchecked")
	private final T generateRequest(String url) {

		// Reads T from the direct generic superclass, so the concrete class itself must extend
		// AbstractHttpMessage with a concrete type argument; a subclass of such a class fails this
		// cast. Any failure below is printed and null is returned.
		Type genType = this.getClass().getGenericSuperclass();
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		Class<T> entityClass = (Class<T>) params[0];
		try {
			// Takes the public constructor with a single String URL, found by its parameter type.
			Constructor<T> entityConstructor = entityClass.getConstructor(String.class);
			return entityConstructor.newInstance(url);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对给定的url进行填充
	 * 
	 * @param tempUrl
	 *            待填充的url
	 * @param params
	 *            填充参数
	 * @return 填充后的url
	 */
	private String formatUrl(String tempUrl, Map<String, Object> params)
			throws CommonException {
		StringBuffer urlBuffer = new StringBuffer();
		// Matches ${name} with a non-empty name containing no '}', e.g. ${version}.
		Pattern p = Pattern.compile("\\$\\{[^}]+\\}");
		Matcher m = p.matcher(tempUrl);
		int count = 0;
		int lastIndex = 0;
		while (m.find()) {
			count++;
			lastIndex = m.end();
			String findStr = m.group();
			// Drops the leading '${' and trailing '}': "${version}" gives "version".
			String key = findStr.substring(2, findStr.length() - 1);

			// Each placeholder must have a URL-tagged field of that name, or the whole request
			// fails with URL_PARSE_ERROR.
			if (!params.containsKey(key)) {
				logger.error("the ${" + key + "} in the [" + tempUrl
						+ "] not found");
				throw new CommonException(ExceptionCode.URL_PARSE_ERROR, "the ${" + key + "} in the ["
						+ tempUrl + "] not found");
			}
			// A declared but null field becomes empty text: webServiceURL "host" and version null
			// turn "${webServiceURL}/${version}/remit/payPwd" into "host//remit/payPwd".
			if (params.get(key) != null) {
				// appendReplacement reads '$' and '\' in the replacement as group references and
				// escapes, so values containing them are not copied literally.
				m.appendReplacement(urlBuffer, params.get(key).toString());
			} else {
				logger.warn("the value of ${" + key + "} is not setted");
				m.appendReplacement(urlBuffer, "");
			}
		}
		// Appends the text after the last placeholder; a template with no placeholders is returned
		// as is.
		return count > 0 ? urlBuffer.append(tempUrl.substring(lastIndex))
				.toString() : tempUrl;
	}

}
