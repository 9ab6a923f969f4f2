/*
 * Loads every row of the aid and public_key tables in jsums.db into ICAid and ICPublicKey beans.
 * Each call opens the database, reads all rows and closes the cursor and database in a finally
 * block. There is no catch block, so query errors propagate to the caller after cleanup.
 */
package com.newland.mpos.jsums.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.bean.ICAid;
import com.newland.mpos.jsums.transation.bean.ICPublicKey;

import java.util.ArrayList;
import java.util.List;

public class AidCaDBManager {
	private String dbPath;
	private SQLiteDatabase db;
	private static Logger logger=LoggerFactory.getLogger(AidCaDBManager.class);
	private static AidCaDBManager instance=null;
	private AidCaDBManager(Context context){
		dbPath=context.getFilesDir()+"/jsums.db";
	}
	
	/**
	 * The context given on the first call fixes dbPath; later contexts are ignored.
	 */
	public static AidCaDBManager getInstance(Context context){
		if(instance==null){
			instance=new AidCaDBManager(context);
			return instance;
		}
		
		return instance;
	}
	
	/**
	 * Columns are read by position from select *: 0 is _id, 1 is value and 2 is tag9F06.
	 * Reordering the table's columns would shift these values without any error.
	 */
	public List<ICAid> getAids(){
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		List<ICAid> list=new ArrayList<ICAid>();
		Cursor c=null;
		try {
			c=db.rawQuery("select * from aid", null);
			while(c.moveToNext()){
				ICAid aid=new ICAid();
				aid.set_id(c.getString(0));
				aid.setValue(c.getString(1));
				aid.setTag9F06(c.getString(2));
				list.add(aid);
			}
		} finally{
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
	
	/**
	 * Uses the same positional mapping as getAids, plus column 3 as the expiry time.
	 */
	public List<ICPublicKey> getPublicKeys(){
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		List<ICPublicKey> list=new ArrayList<ICPublicKey>();
		Cursor c=null;
		try {
			c=db.rawQuery("select * from public_key", null);
			while(c.moveToNext()){
				ICPublicKey key=new ICPublicKey();
				key.set_id(c.getString(0));
				key.setValue(c.getString(1));
				key.setTag9F06(c.getString(2));
				key.setExpiredTime(c.getString(3));
				list.add(key);
			}
		} finally{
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
