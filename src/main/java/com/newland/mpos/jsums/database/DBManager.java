/*
 * Keeps a persistent list of paired devices in the device table of device.db, reached through
 * DeviceDBHelper, and tracks which device is the default for each app key. The isDefault column
 * holds a comma-separated list of app keys: addString appends a key and deleteString removes one,
 * so a single device can be the default for several apps. Any app key that Util.isEmpty reports
 * empty is replaced by "local". Choosing a default first strips the key from every row through
 * resetAllNotDefault, then appends it to the chosen row. Most methods reassign the shared db field
 * from the helper before use.
 */
package com.newland.mpos.jsums.database;

import static com.newland.mpos.jsums.database.DeviceProfileTableConst.AUDIO;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.BLUETOOTH;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.CONNECTION_TYPE;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.DEFAULT;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.DEVICE_NAME;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.DEVICE_SN;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.DEVICE_TABLE_NAME;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.DEVICE_TYPE;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.ID;
import static com.newland.mpos.jsums.database.DeviceProfileTableConst.MAC_ADDRESS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.device.ConnectType;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.DeviceType;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库查询操作
 * 
 */
public class DBManager {

	/**
	 * Opens device.db; every query gets its connection from here.
	 */
	private DeviceDBHelper helper;
	/**
	 * Holds the last connection handed out by the helper and is overwritten by nearly every
	 * method; closeDB closes this one.
	 */
	private SQLiteDatabase db;
	private Context context;

	/**
	 * App key used when none is given, and the value written into isDefault for the local app.
	 */
	private static final String LOCAL_APP = "local";

	private static DBManager instance;
	private Logger logger = LoggerFactory.getLogger(DBManager.class);

	private DBManager(Context context) {
		this.context = context;
		helper = new DeviceDBHelper(context);
	}

	/**
	 * Built lazily from the application context, so no caller's context is held.
	 */
	public static DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager(App.getInstance());
		}
		return instance;
	}


	/**
	 * Adds the device as non-default under the local key.
	 */
	public long addDeviceProfile(String devName, String macAdd, String devSn,
			ConnectType connType, DeviceType devType) {
		return addDeviceProfile(devName, macAdd, devSn, connType, devType,
				false);
	}

	public long addDeviceProfile(String devName, String macAdd, String devSn,
			ConnectType connType, DeviceType devType, boolean isDef) {
		return addDeviceProfile(devName, macAdd, devSn, connType, devType,
				isDef, LOCAL_APP);
	}

	/**
	 * Any connType other than AUDIO, including null, is stored as bluetooth. Returns insert's
	 * result: the new row id, -2 when the MAC address already exists, or -1 if
	 * SQLiteDatabase.insert fails.
	 */
	public long addDeviceProfile(String devName, String macAdd, String devSn,
			ConnectType connType, DeviceType devType, boolean isDef,
			String appKeyId) {
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		String type = BLUETOOTH;
		if (connType == ConnectType.AUDIO) {
			type = AUDIO;
		}

		// A null device type is stored as UNKONW, the name DeviceType.valueOf reads back.
		String dType = DeviceType.UNKONW.name();
		if (devType != null) {
			dType = devType.name();
		}
		return insert(devName, macAdd, devSn, dType, type, isDef, appKeyId);
	}

	/**
	 * The profile's own default flag and id are not passed on, so the device is always added as
	 * non-default under the local key.
	 */
	public long addDeviceProfile(DeviceProfile profile) {
		long id = addDeviceProfile(profile.getDeviceName(),
				profile.getMacAddress(), profile.getDeviceSn(),
				profile.getConnectType(), profile.getDeviceType());
		return id;
	}

	public List<DeviceProfile> getAllDevices() {
		return getAllDevices(LOCAL_APP);
	}

	/**
	 * Reads every row whatever the app key; the key only decides each profile's default flag.
	 * query() leaves the cursor after the last row, which is why it is moved back to the first
	 * row.
	 */
	public List<DeviceProfile> getAllDevices(String appKeyId) {
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}

		Cursor cursor = null;
		cursor = query();
		List<DeviceProfile> btDevices = new ArrayList<DeviceProfile>();
		DeviceProfile tempInfo = null;
		int addressInex = cursor.getColumnIndex(MAC_ADDRESS);
		int isDefaultInex = cursor.getColumnIndex(DEFAULT);
		int nameInex = cursor.getColumnIndex(DEVICE_NAME);
		int typeInex = cursor.getColumnIndex(CONNECTION_TYPE);
		logger.debug("****" + "devices " + cursor.getCount() + "****");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tempInfo = new DeviceProfile();

			tempInfo.setConnectType(AUDIO.equals(cursor.getString(typeInex)) ? ConnectType.AUDIO
					: ConnectType.BLUETOOTH);
			// contains is a substring test on the comma list; for example "local,app1" contains
			// "app1". isDefault(mac, key) instead splits the list and compares whole entries.
			tempInfo.setDefault(cursor.getString(isDefaultInex).contains(
					appKeyId));
			tempInfo.setMacAddress(cursor.getString(addressInex));
			tempInfo.setDeviceName(cursor.getString(nameInex));
			tempInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(ID)));
			tempInfo.setDeviceSn(cursor.getString(cursor
					.getColumnIndex(DEVICE_SN)));
			// valueOf throws IllegalArgumentException if the stored text is not a DeviceType
			// constant name; rows written through addDeviceProfile hold a constant's name.
			tempInfo.setDeviceType(DeviceType.valueOf(cursor.getString(cursor
					.getColumnIndex(DEVICE_TYPE))));
			btDevices.add(tempInfo);

			logger.debug(btDevices.toString());
			cursor.moveToNext();
		}
		logger.debug("*************");
		return btDevices;
	}

	public DeviceProfile getDefaultDevice() {
		return getDefaultDevice(LOCAL_APP);
	}

	/**
	 * LIKE '%key%' matches rows whose list contains the key as a substring. Only the first
	 * matching row is read, and null is returned when no row matches.
	 */
	public DeviceProfile getDefaultDevice(String appKeyId) {
		DeviceProfile btDevice = null;
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}

		db = helper.getWritableDatabase();

		String sql = "select * from " + DEVICE_TABLE_NAME
				+ " where isDefault like ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + appKeyId + "%" });

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			btDevice = new DeviceProfile();
			btDevice.setDeviceName(cursor.getString(cursor
					.getColumnIndex(DEVICE_NAME)));
			btDevice.setMacAddress(cursor.getString(cursor
					.getColumnIndex(MAC_ADDRESS)));
			btDevice.setDefault(cursor.getString(
					cursor.getColumnIndex(DEFAULT)).contains(appKeyId));
			btDevice.setConnectType(AUDIO.equals(cursor.getString(cursor
					.getColumnIndex(CONNECTION_TYPE))) ? ConnectType.AUDIO
					: ConnectType.BLUETOOTH);
			btDevice.setDeviceId(cursor.getInt(cursor.getColumnIndex(ID)));
			btDevice.setDeviceSn(cursor.getString(cursor
					.getColumnIndex(DEVICE_SN)));
			btDevice.setDeviceType(DeviceType.valueOf(cursor.getString(cursor
					.getColumnIndex(DEVICE_TYPE))));
		}

		return btDevice;
	}


	/**
	 * Checks for an existing row with the same MAC address before inserting, so each address is
	 * stored at most once whatever its name or serial.
	 */
	private long insert(String devName, String macAdd, String devSn,
			String devType, String type, boolean isDef, String appKeyId) {
		long i = 0;
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		db = helper.getWritableDatabase();
		String sql_exist = "select * from " + DEVICE_TABLE_NAME + " where "
				+ MAC_ADDRESS + "=?";
		Cursor c = db.rawQuery(sql_exist, new String[] { macAdd });
		if (c.moveToNext()) {
			return -2;// -2 代表数据已经存在于数据库中，避免重复插入操作
		}
		ContentValues values = new ContentValues();
		// device_name is stored as an empty string rather than null; the other columns may hold
		// null.
		values.put(DEVICE_NAME, devName == null ? "" : devName);
		values.put(MAC_ADDRESS, macAdd);
		values.put(CONNECTION_TYPE, type);
		values.put(DEVICE_TYPE, devType);
		values.put(DEVICE_SN, devSn);
		// Non-default rows store an empty string rather than null, so the later contains() reads
		// get a non-null value.
		String isDefault = "";
		if (isDef) {
			isDefault = appKeyId;
		}

		values.put(DEFAULT, isDefault);
		i = db.insert(DEVICE_TABLE_NAME, null, values);
		logger.debug("插入记录 i = " + i + "**" + devName + "**" + macAdd + "**"
				+ devSn + "**" + isDef);
		return i;
	}

	/**
	 * Logs the first five columns of every row and returns the open cursor positioned after the
	 * last row. The caller owns the cursor and must move it back before reading.
	 */
	public Cursor query() {
		db = helper.getWritableDatabase();
		String sql = "select * from " + DEVICE_TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				logger.debug("**" + cursor.getString(0) + "**"
						+ cursor.getString(1) + "**" + cursor.getString(2)
						+ "**" + cursor.getString(3) + "**"
						+ cursor.getString(4) + "**");
				cursor.moveToNext();
			}
		} else {
			logger.debug("Nulll");
		}
		return cursor;
	}


	public void delete(String macAddress) {
		db = helper.getWritableDatabase();
		String whereClause = MAC_ADDRESS + " = ? ";
		String[] whereArgs = { macAddress };
		if (!db.isOpen()) {
			db = new DeviceDBHelper(context).getWritableDatabase();
		}
		db.delete(DEVICE_TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * Sets one column on the rows where the column named by whereClause equals whereArgs. Both
	 * names go straight into the SQL, so they must be column constants. For example, update(ID,
	 * "3", DEFAULT, "app1") writes isDefault = 'app1' on row 3.
	 */
	private void update(String whereClause, String whereArgs,
			String setClause, String setValue) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(setClause, setValue);
		db.update(DEVICE_TABLE_NAME, values, whereClause + " = ? ",
				new String[] { whereArgs });
	}

	/**
	 * Call this only after another method has set db; until then db is null.
	 */
	public void closeDB() {
		db.close();
	}

	public void resetAllNotDefault() {
		resetAllNotDefault(LOCAL_APP);
	}

	/**
	 * For every row whose list contains the key, rewrites isDefault without that key; for example,
	 * "local,app1" minus "app1" becomes "local". A row where the key appears only inside a longer
	 * entry is matched by LIKE, but deleteString leaves its list unchanged.
	 */
	public void resetAllNotDefault(String appKeyId) {
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}

		db = helper.getWritableDatabase();
		String sql = "select * from " + DEVICE_TABLE_NAME
				+ " where isDefault like ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + appKeyId + "%" });

		int idInex = cursor.getColumnIndex(ID);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			update(ID, cursor.getString(idInex),
					DEFAULT,
					deleteString(cursor.getString(cursor.getColumnIndex(DEFAULT)),
							appKeyId));
			cursor.moveToNext();
		}
	}

	public void setDefaultConn(int deviceId) {
		setDefaultConn(deviceId, LOCAL_APP);
	}

	/**
	 * The reset runs first so the key ends up on one row only. The chosen row is then read after
	 * the reset, so its list already lacks the key. For example, if row 2 holds "local",
	 * setDefaultConn(2, "app1") writes "local,app1". If deviceId matches no row, the update
	 * changes nothing, but the key has still been removed everywhere.
	 */
	public void setDefaultConn(int deviceId, String appKeyId) {
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		db = helper.getWritableDatabase();
		resetAllNotDefault(appKeyId);
		String query = "select * from " + DEVICE_TABLE_NAME + " where "
				+ ID + "=" + deviceId;
		Cursor c = db.rawQuery(query, null);
		String attachDefault = "";
		if (c.moveToNext()) {
			attachDefault = c.getString(c.getColumnIndex(DEFAULT));
		}

		String sql = "update " + DEVICE_TABLE_NAME + " set " + DEFAULT
				+ "=? where " + ID + "=" + deviceId;
		LoggerFactory.getLogger(DBManager.class).debug("sql:" + sql);
		db.execSQL(sql, new Object[] { addString(attachDefault, appKeyId) });
	}


	public boolean isDefault(String macAddress) {
		return isDefault(macAddress, LOCAL_APP);
	}


	/**
	 * Splits the list on commas and requires an exact entry match, so "app10" does not count as
	 * "app1". An unknown MAC address or an empty list returns false.
	 */
	public boolean isDefault(String macAddress, String appKeyId) {
		boolean isDefault = false;
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		db = helper.getReadableDatabase();
		String query = "select * from " + DEVICE_TABLE_NAME + " where "
				+ MAC_ADDRESS + "=?";
		// String.valueOf turns a null MAC address into the text "null", so a string is always
		// bound.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(macAddress) });
		if (c.moveToNext()) {
			String defaultStr = c.getString(c.getColumnIndex(DEFAULT));
			if (!Util.isEmpty(defaultStr)) {
				String[] attachDefaults = defaultStr.split(",");
				for (int i = 0; i < attachDefaults.length; i++) {
					if (attachDefaults[i].equals(appKeyId)) {
						return true;
					}
				}
			}
		}
		return isDefault;
	}


	/**
	 * True when at least one row has this MAC address.
	 */
	public boolean hasDevice(String macAddress) {
		db = helper.getReadableDatabase();
		String query = "select * from " + DEVICE_TABLE_NAME + " where "
				+ MAC_ADDRESS + "=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(macAddress) });
		return c.moveToNext();
	}

	public DeviceProfile getDevice(String macAddress) {
		return getDevice(macAddress, LOCAL_APP);
	}

	/**
	 * Looks up a single device by MAC address and returns null when none exists. The default flag
	 * uses the same substring test as getAllDevices.
	 */
	public DeviceProfile getDevice(String macAddress, String appKeyId) {
		DeviceProfile tempInfo = null;
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		db = helper.getReadableDatabase();
		String sql = "select * from " + DEVICE_TABLE_NAME + " where "
				+ MAC_ADDRESS + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(macAddress) });

		int addressInex = cursor.getColumnIndex(MAC_ADDRESS);
		int isDefaultInex = cursor.getColumnIndex(DEFAULT);
		int nameInex = cursor.getColumnIndex(DEVICE_NAME);
		int typeInex = cursor.getColumnIndex(CONNECTION_TYPE);

		if (cursor.moveToNext()) {
			tempInfo = new DeviceProfile();

			tempInfo.setConnectType(AUDIO.equals(cursor.getString(typeInex)) ? ConnectType.AUDIO
					: ConnectType.BLUETOOTH);
			tempInfo.setDefault(cursor.getString(isDefaultInex).contains(
					appKeyId));
			tempInfo.setMacAddress(cursor.getString(addressInex));
			tempInfo.setDeviceName(cursor.getString(nameInex));
			tempInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(ID)));
			tempInfo.setDeviceSn(cursor.getString(cursor
					.getColumnIndex(DEVICE_SN)));
			tempInfo.setDeviceType(DeviceType.valueOf(cursor.getString(cursor
					.getColumnIndex(DEVICE_TYPE))));
		}
		return tempInfo;
	}

	public void setFirstDefault() {
		setFirstDefault(LOCAL_APP);
	}

	/**
	 * Appends the key to the row with the smallest _id. Unlike setDefaultConn, other rows keep the
	 * key. An empty table changes nothing.
	 */
	public void setFirstDefault(String appKeyId) {
		if (Util.isEmpty(appKeyId)) {
			appKeyId = LOCAL_APP;
		}
		db = helper.getWritableDatabase();
		String query = "select * from " + DEVICE_TABLE_NAME
				+ " order by _id asc limit 1";
		Cursor c = db.rawQuery(query, null);

		if (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex(ID));
			String sql = "update " + DEVICE_TABLE_NAME + " set " + DEFAULT
					+ "=? where " + ID + "=" + id;

			db.execSQL(sql, new Object[] {
					addString(c.getString(c.getColumnIndex(DEFAULT)), appKeyId) });
		}

	}

	/**
	 * Removes every exact occurrence of delStr from a comma list and rejoins the rest; for
	 * example, ("a,b,a", "a") gives "b". A null or empty src gives "".
	 */
	private String deleteString(String src, String delStr) {
		if (!Util.isEmpty(src)) {
			StringBuilder sb = new StringBuilder();

			String[] strs = src.split(",") ;
			int count = 0;
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i];
				if (!str.equals(delStr)) {
					// count holds the number of entries already written, so commas go only between
					// kept entries.
					if (count >= 1) {
						sb.append(",");
					}

					sb.append(str);
					count++;
				}
			}

			return sb.toString();
		}

		return "";

	}

	/**
	 * Adds a comma only when src already has content: ("", "local") gives "local", and ("local",
	 * "app1") gives "local,app1". src must not be null, since the StringBuilder is built before
	 * the emptiness check.
	 */
	private String addString(String src, String addStr) {

		StringBuilder sb = new StringBuilder(src);
		if (Util.isEmpty(src)) {
			sb.append(addStr);
		} else {
			sb.append("," + addStr);
		}

		return sb.toString();
	}
}
