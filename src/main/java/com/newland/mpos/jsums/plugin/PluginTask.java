/*
 * Holds one plugin request while PluginService handles it. type selects what excuteTask does,
 * appAccessKeyId is the map key, attachActivity is the context for starting and finishing screens,
 * and rslt receives the outcome.
 */
package com.newland.mpos.jsums.plugin;

import android.app.Activity;

import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.NLResult;

public class PluginTask {
	
	private PluginTaskType type;
	private String appAccessKeyId;
	private Activity attachActivity;
	private NLRequest request;
	/**
	 * Not created here; the failure path in PluginService writes code and message into whatever
	 * object was set.
	 */
	private NLResult rslt;

	public String getAppAccessKeyId() {
		return appAccessKeyId;
	}

	public void setAppAccessKeyId(String appAccessKeyId) {
		this.appAccessKeyId = appAccessKeyId;
	}

	public Activity getAttachActivity() {
		return attachActivity;
	}

	public void setAttachActivity(Activity attachActivity) {
		this.attachActivity = attachActivity;
	}

	public NLRequest getRequest() {
		return request;
	}

	public void setRequest(NLRequest request) {
		this.request = request;
	}

	public NLResult getRslt() {
		return rslt;
	}

	public void setRslt(NLResult rslt) {
		this.rslt = rslt;
	}

	public PluginTaskType getType() {
		return type;
	}

	public void setType(PluginTaskType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PluginTask [type=" + type + ", appAccessKeyId=" + appAccessKeyId + ", attachActivity=" + attachActivity
				+ ", request=" + request + ", rslt=" + rslt + "]";
	}
	
}
