/*
 * Task kinds; PluginService.excuteTask acts only on doRequest.
 */
package com.newland.mpos.jsums.plugin;

public enum PluginTaskType {
	/**
	 * 请求待返回
	 */
	doRequest,
	/**
	 * 待返回结果
	 */
	doResult;
}
