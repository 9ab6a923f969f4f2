/*
 * Reads a three-level address hierarchy from the SQLite file jsums.db in the app's private files
 * directory: provinces, cities by province, and zones by city. Each query opens the database,
 * copies every cursor row into a list, then closes the cursor and the database in a finally block,
 * so no connection stays open between calls. Query errors are logged and swallowed, and the method
 * returns whatever it has built so far.
 */
package com.newland.mpos.jsums.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.bean.City;
import com.newland.mpos.jsums.transation.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressDBManager {
	private String dbPath;
	private SQLiteDatabase db;
	private static AddressDBManager instance;
	private Logger logger=LoggerFactory.getLogger(AddressDBManager.class);

	private AddressDBManager(Context context) {
		dbPath = context.getFilesDir() + "/jsums.db";
	}

	/**
	 * Lazily creates the single instance, so the context given on the first call fixes dbPath for
	 * every later call.
	 */
	public static AddressDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new AddressDBManager(context);
		}
		return instance;
	}

	/**
	 * Reads column 0 as ProSort and column 1 as ProName, matching the select order. An empty table
	 * gives an empty list, never null.
	 */
	public List<Province> getProvince() {
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "select ProSort ,ProName from T_Province ";
		Cursor c = null;
		List<Province> list = new ArrayList<Province>();
		try {
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				Province p = new Province();
				p.setProName(c.getString(1));
				p.setProSort(c.getInt(0));
				list.add(p);

			}
		} catch (Exception e) {
			Log.d("WineStock", "getProvince:" + e.getMessage());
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

	/**
	 * pid is concatenated into the SQL as a number. Each City is filled with its ProID rather than
	 * its own id.
	 */
	public List<City> getCityByPid(int pid) {
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "select ProID,CityName  from T_City where ProID= "+pid;
		Cursor c = null;
		List<City> list = new ArrayList<City>();
		try {
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				City city=new City();
				city.setCityName(c.getString(1));
				city.setProId(c.getInt(0));
				list.add(city);
			}
		} catch (Exception e) {
			Log.d("WineStock", "getCityByPid:" + e.getMessage());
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
	
	
	/**
	 * pid is matched against CityID. Here the list is created only after rawQuery succeeds, so a
	 * failing query returns null instead of an empty list.
	 */
	public List<String> getAreaByPid(int pid) {
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "select ZoneName  from T_Zone where CityID= "+pid;
		Cursor c = null;
		List<String> list = null;
		try {
			c = db.rawQuery(sql, null);
			list = new ArrayList<String>();
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} catch (Exception e) {
			Log.d("WineStock", "getAreaByPid:" + e.getMessage());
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
