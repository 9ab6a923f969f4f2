/*
 * Holds the column names and stored values for the device table. The column strings must match the
 * literal names in DeviceDBHelper's CREATE statement, because DBManager builds its SQL and
 * ContentValues from these constants.
 */
package com.newland.mpos.jsums.database;

/**
 * BLUETOOTH and AUDIO are the values DBManager writes to the type column. Any stored value other
 * than AUDIO is read back as Bluetooth.
 */
public class DeviceProfileTableConst {

	/**
	 * 设备表名
	 */
	public static final String DEVICE_TABLE_NAME = "device";
	/**
	 * 蓝牙mac地址
	 */
	public static final String MAC_ADDRESS = "address";
	/**
	 * 设备描述-展示用
	 */
	public static final String DEVICE_NAME = "device_name";
	/**
	 * sn
	 */
	public static final String DEVICE_SN = "sn";
	/**
	 * 设备/deviceId
	 */
	public static final String ID = "_id";
	/**
	 * 是否为默认连接设备
	 */
	public static final String DEFAULT = "isDefault";
	/**
	 *连接类型（蓝牙/音频口)
	 */
	public static final String CONNECTION_TYPE = "type";
	/**
	 *设备类型
	 */
	public static final String DEVICE_TYPE = "deviceType";
	/**
	 * 连接类型-蓝牙/BLUETOOTH
	 */
	public static final String BLUETOOTH = "bluetooth";
	/**
	 * 连接类型-音频口/AUDIO
	 */
	public static final String AUDIO = "audio";
	/**
	 * true/TRUE
	 */
	public static final String TRUE = "true";
	/**
	 * false/FALSE
	 */
	public static final String FALSE = "false";

}
