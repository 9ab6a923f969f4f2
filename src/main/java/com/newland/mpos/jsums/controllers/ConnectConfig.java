package com.newland.mpos.jsums.controllers;

/**
 * What DeviceConnectManager connects (the POS reader by default) and whom it tells; it reads the
 * fields directly.
 */
public class ConnectConfig {

	/**
	 * Defaults that apply when no setter is called: POS type, connectDefault true, and no appKeyId
	 * or callback. appKeyId has no setter here.
	 */
	DeviceConnectManager.ConnectType connectType = DeviceConnectManager.ConnectType.POS;
	boolean connectDefault = true;
	String appKeyId;
	DeviceConnectManager.OnDeviceConnectedListener callbak;

	public void setConnectType(DeviceConnectManager.ConnectType connectType) {
		this.connectType = connectType;
	}

	public void setConnectDefault(boolean connectDefault) {
		this.connectDefault = connectDefault;
	}

	public void setCallback(DeviceConnectManager.OnDeviceConnectedListener callback) {
		// The field keeps the name callbak, which DeviceConnectManager reads directly.
		this.callbak = callback;
	}
}
