/*
 * Wraps a list of ICScript records, together with a request version, business code and target
 * channel, as one upload request.
 */
package com.newland.mpos.jsums.transation.bean;

import java.util.List;

/**
 * Description：IC卡数据回传脚本上送平台参数 <br>
 */

public class ICScriptReqPayload {
	private String reqVer;
	private String bizCode;
	private String targetChannel;
	private List<ICScript> icScripts;
	
	public String getReqVer() {
		return reqVer;
	}

	public void setReqVer(String reqVer) {
		this.reqVer = reqVer;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getTargetChannel() {
		return targetChannel;
	}

	public void setTargetChannel(String targetChannel) {
		this.targetChannel = targetChannel;
	}

	/**
	 * The accessors are named getScripts and setScripts although the field is icScripts. The list
	 * is stored and returned by reference, so later changes the caller makes to it show up here,
	 * and it stays null until it is set.
	 */
	public List<ICScript> getScripts() {
		return icScripts;
	}

	public void setScripts(List<ICScript> scripts) {
		this.icScripts = scripts;
	}

	@Override
	public String toString() {
		// The list is printed through List.toString, which calls ICScript.toString on each
		// element.
		return "ICScriptReqPayload [reqVer=" + reqVer + ", bizCode="
				+ bizCode + ", targetChannel=" + targetChannel
				+ ", icScripts=" + icScripts + "]";
	}


}
