/*
 * Creates printer.db with a printer table laid out exactly like the device table, so the same
 * column constants fit it. At version 2, an upgrade drops the table and rebuilds it empty.
 */
package com.newland.mpos.jsums.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打印机信息持久化
 * 
 */
public class PrinterDBHelper extends SQLiteOpenHelper {

	/**
	 * Despite the constant's name, this is the printer database file, separate from device.db.
	 */
	private static final String DEVICE_DB_NAME = "printer.db";
	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS printer";
	private static final String DEVICE_TABLE_CREATE = "CREATE TABLE " + "printer"
			+ " ("+
			"_id INTEGER PRIMARY KEY," +
			"device_name TEXT, " +
			"address TEXT," +
			"type TEXT," +
			"isDefault TEXT," +
			"deviceType TEXT," +
			"sn TEXT" +
			")";
	private static final int VERSION = 2;

	public PrinterDBHelper(Context context) {
		super(context, DEVICE_DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DEVICE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Dropping before onCreate means any upgrade erases every stored printer row.
		sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
		onCreate(sqLiteDatabase);
	}
}
