/*
 * Creates and versions device.db, which holds one device table whose literal column names must
 * match the DeviceProfileTableConst values DBManager uses. DBManager reaches it through
 * getWritableDatabase and getReadableDatabase.
 */
package com.newland.mpos.jsums.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 设备信息持久化
 * 
 */
public class DeviceDBHelper extends SQLiteOpenHelper {

	private static final String DEVICE_DB_NAME = "device.db";
	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS device";
	private static final String DEVICE_TABLE_CREATE = "CREATE TABLE " + "device"
			+ " ("+
			"_id INTEGER PRIMARY KEY," +
			"device_name TEXT, " +
			"address TEXT," +
			"type TEXT," +
			"isDefault TEXT," +
			"deviceType TEXT," +
			"sn TEXT" +
			")";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int VERSION = 2;

	public DeviceDBHelper(Context context) {
		super(context, DEVICE_DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DEVICE_TABLE_CREATE);
	}

	/**
	 * Any version increase drops the table and recreates it empty, so stored devices and default
	 * keys are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
		onCreate(sqLiteDatabase);
	}
}
