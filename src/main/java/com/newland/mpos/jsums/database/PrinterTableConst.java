/*
 * Names the printer table and its columns, plus the text values written to its type column.
 */
package com.newland.mpos.jsums.database;

public class PrinterTableConst {
	public static final String ID = "_id";
	public static final String DEVICE_NAME = "device_name";
	public static final String MAC_ADDRESS = "address";
	public static final String DEVICE_SN = "sn";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	/**
	 * This column holds a comma-separated list of app keys, not a true or false value.
	 */
	public static final String DEFAULT = "isDefault";
	public static final String CONNECTION_TYPE = "type";
	public static final String BLUETOOTH = "bluetooth";
	public static final String AUDIO = "audio";
	public static final String DEVICE_TYPE = "deviceType";
	public final static String DEVICE_TABLE_NAME = "printer";
}
