/*
 * Returns the second column of every row in the banks table of jsums.db as a list of strings. The
 * database is opened and closed on each call.
 */
package com.newland.mpos.jsums.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class BankDBManager {
	private String dbPath;
	private SQLiteDatabase db;
	private static BankDBManager instance;
	private Logger logger=LoggerFactory.getLogger(BankDBManager.class);

	private BankDBManager(Context context) {
		dbPath = context.getFilesDir() + "/jsums.db";
	}
	
	public static BankDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new BankDBManager(context);
		}
		return instance;
	}

	/**
	 * Column index 1 is taken by position from select *. Query failures propagate to the caller,
	 * but the finally block still closes the cursor and the database.
	 */
	public List<String> getBanks() {
		db = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		String sql = "select * from banks";
		Cursor c = null;
		List<String>list=new ArrayList<String>();
		try {
			c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				list.add(c.getString(1));
			}
		} finally {
			if(c!=null){
				c.close();
				c=null;
			}
			if(db!=null){
				db.close();
			}
		}
		return list;
	}

}
