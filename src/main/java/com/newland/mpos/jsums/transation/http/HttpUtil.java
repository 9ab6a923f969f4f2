/*
 * Two static helpers: one returns the HTTP client from NetworkCheckUtil, the other returns a line
 * address that a system property can override.
 */
package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.utils.NetworkCheckUtil;

import org.apache.http.client.HttpClient;

/**
 * HTTP客户端与后台地址
 */
public class HttpUtil {

	/**
	 * 系统属性：后台地址（主机:端口，如127.0.0.1:8443），给出时各线路地址都指向它
	 */
	public static final String BACKEND_PROPERTY = "jsums.backend";

	/**
	 * 信任assets/server.crt的客户端，由NetworkCheckUtil建立
	 */
	public static HttpClient getHttpClient() {
		return NetworkCheckUtil.getHttpClient();
	}

	/**
	 * 线路地址：设置了jsums.backend时为其值，否则为给定地址
	 */
	public static String backendAddress(String lineAddress) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		return backend == null || backend.length() == 0 ? lineAddress : backend;
	}
}
