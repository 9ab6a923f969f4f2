/*
 * Keeps the printer table in SQLite and records, per app key, which printer is that key's default.
 * A row's isDefault column holds a comma-separated list of app keys, so one printer can be the
 * default for several keys. Every public method that takes a key replaces an empty or null key
 * with "local". setDefaultPrinter first strips the key from every row through resetAllNotDefault,
 * then either appends it to the row with the same address or inserts a new row through
 * addDeviceProfile and insert. getDefaultPrinter reads the first matching row back into a
 * DeviceProfile, and every method that uses db first reassigns it from the helper.
 */
package com.newland.mpos.jsums.database;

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

public class PrinterDBManager {

    private Context context;
    private PrinterDBHelper helper;
    private static PrinterDBManager instance = null;
    private SQLiteDatabase db;
    /**
     * Key used when a caller passes an empty or null app key, and by the overloads that take no
     * key.
     */
    private static final String LOCAL_APP = "local";
    private Logger logger = LoggerFactory.getLogger(PrinterDBManager.class);

    private PrinterDBManager(Context context) {
        this.context = context;
        helper = new PrinterDBHelper(context);
    }

    public static PrinterDBManager getInstance() {
        if (instance == null) {
            instance = new PrinterDBManager(App.getInstance());
        }
        return instance;
    }

    /**
     * Any connection type other than AUDIO, null included, is stored as the bluetooth label.
     * Returns insert's result: the new row id, -2 when a row with this address already exists, or
     * -1 when SQLite's insert fails.
     */
    public long addDeviceProfile(String name, String macAddress, String sn,
                                 ConnectType connType, DeviceType deviceType,
                                 boolean isDefault, String appKeyId) {
        if (Util.isEmpty(appKeyId)) {
            appKeyId = LOCAL_APP;
        }
        String type;
        if (connType == ConnectType.AUDIO) {
            type = PrinterTableConst.AUDIO;
        } else {
            type = PrinterTableConst.BLUETOOTH;
        }
        // A null device type is stored as UNKONW, the name getDefaultPrinter reads back with
        // DeviceType.valueOf.
        return insert(name, macAddress, sn, deviceType == null ? DeviceType.UNKONW.name()
                : deviceType.name(), type, isDefault, appKeyId);
    }

    public void setDefaultPrinter(DeviceProfile deviceProfile) {
        setDefaultPrinter(LOCAL_APP, deviceProfile);
    }

    public void setDefaultPrinter(String appKeyId, DeviceProfile deviceProfile) {
        if (Util.isEmpty(appKeyId)) {
            appKeyId = LOCAL_APP;
        }
        db = helper.getWritableDatabase();
        resetAllNotDefault(appKeyId);
        String sql = "select * from printer where address=?";
        Cursor cursor = db.rawQuery(sql, new String[]{deviceProfile.getMacAddress()});
        // Example: rows A with "local,app1" and B with "". Making B the local default first turns
        // A into "app1", then finds B here and sets its list to "local".
        if (cursor.moveToNext()) {
            String attachDefault = cursor.getString(cursor
                    .getColumnIndex(PrinterTableConst.DEFAULT));
            sql = "update printer set " + PrinterTableConst.DEFAULT + "=?"
                    + " where address=?";
            // The other keys already on the row are kept, e.g. "app1" becomes "app1,local".
            db.execSQL(sql, new Object[]{addString(attachDefault, appKeyId),
                    deviceProfile.getMacAddress()});
        } else {
            // Unknown address: a new row is inserted whose list is just this key.
            addDeviceProfile(deviceProfile.getDeviceName(),
                    deviceProfile.getMacAddress(), deviceProfile.getDeviceSn(),
                    deviceProfile.getConnectType(), deviceProfile.getDeviceType(),
                    true, appKeyId);
        }
    }

    public void resetAllNotDefault() {
        resetAllNotDefault(LOCAL_APP);
    }

    /**
     * Removes appKeyId from the list of each row that contains it and keeps the row's other keys,
     * e.g. "local,app1" becomes "app1".
     */
    public void resetAllNotDefault(String appKeyId) {
        if (Util.isEmpty(appKeyId)) {
            appKeyId = LOCAL_APP;
        }
        db = helper.getWritableDatabase();
        String sql = "select * from printer where "
                + PrinterTableConst.DEFAULT + " like ?";
        // The % wildcards on both sides match the key anywhere in the text. deleteString removes
        // only exact entries, so a row matched through a longer key is written back unchanged.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + appKeyId + "%"});
        int idInex = cursor.getColumnIndex(PrinterTableConst.ID);
        // On an empty result isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            update(PrinterTableConst.ID, cursor.getString(idInex),
                    PrinterTableConst.DEFAULT, deleteString(cursor
                            .getString(cursor
                                    .getColumnIndex(PrinterTableConst.DEFAULT)),
                            appKeyId));
            cursor.moveToNext();
        }
    }

    public DeviceProfile getDefaultPrinter() {
        return getDefaultPrinter(LOCAL_APP);
    }

    /**
     * Returns null when no row matches. When several rows match, only the first one the cursor
     * returns is used.
     */
    public DeviceProfile getDefaultPrinter(String appKeyId) {
        DeviceProfile btDevice = null;
        if (Util.isEmpty(appKeyId)) {
            appKeyId = LOCAL_APP;
        }
        db = helper.getWritableDatabase();
        String sql = "select * from printer where "
                + PrinterTableConst.DEFAULT + " like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + appKeyId + "%"});
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            btDevice = new DeviceProfile();
            btDevice.setDeviceName(cursor.getString(cursor
                    .getColumnIndex(PrinterTableConst.DEVICE_NAME)));
            btDevice.setMacAddress(cursor.getString(cursor
                    .getColumnIndex(PrinterTableConst.MAC_ADDRESS)));

            btDevice.setDefault(cursor.getString(
                    cursor.getColumnIndex(PrinterTableConst.DEFAULT)).contains(appKeyId));

            // Any stored type other than the audio label, null included, reads back as BLUETOOTH,
            // the same mapping addDeviceProfile uses when writing.
            btDevice.setConnectType(PrinterTableConst.AUDIO.equals(cursor
                    .getString(cursor.getColumnIndex(PrinterTableConst.CONNECTION_TYPE)))
                    ? ConnectType.AUDIO
                    : ConnectType.BLUETOOTH);

            btDevice.setDeviceId(cursor.getInt(cursor
                    .getColumnIndex(PrinterTableConst.ID)));

            btDevice.setDeviceSn(cursor.getString(cursor
                    .getColumnIndex(PrinterTableConst.DEVICE_SN)));

            // valueOf throws IllegalArgumentException when the stored text is not a DeviceType
            // constant name.
            btDevice.setDeviceType(DeviceType.valueOf(cursor.getString(cursor
                    .getColumnIndex(PrinterTableConst.DEVICE_TYPE))));
        }
        return btDevice;
    }

    /**
     * Logs the first five columns of each row by position and returns the cursor left after its
     * last row, so a caller must move it back before reading.
     */
    public Cursor query() {
        db = helper.getWritableDatabase();
        String sql = "select * from " + PrinterTableConst.DEVICE_TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        if (!cursor.moveToFirst()) {
            logger.debug("Nulll");
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                logger.debug("**" + cursor.getString(0) + "**"
                        + cursor.getString(1) + "**" + cursor.getString(2)
                        + "**" + cursor.getString(3) + "**"
                        + cursor.getString(4) + "**");
                cursor.moveToNext();
            }
        }
        return cursor;
    }

    /**
     * Splits on commas and rebuilds the list without entries equal to delStr, with commas only
     * between kept entries; e.g. ("local,app1,local", "local") gives "app1", and empty src gives
     * "".
     */
    private String deleteString(String src, String delStr) {
        if (Util.isEmpty(src)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] strs = src.split(",");
        String str;
        int count = 0;
        for (int i = 0; i < strs.length; i++) {
            str = strs[i];
            if (str.equals(delStr)) {
                continue;
            }
            if(count >= 1) {
                sb.append(",");
            }
            sb.append(str);
            count ++;
        }
        return sb.toString();
    }

    /**
     * Adds a comma only when src is non-empty; e.g. ("app1", "local") gives "app1,local".
     * Duplicates are not checked here; setDefaultPrinter removes the key first.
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

    /**
     * The selection column name is concatenated into the where clause, while its value is bound as
     * an argument.
     */
    private void update(String selection, String selectionArgs, String column,
                        String value) {
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);
        db.update(PrinterTableConst.DEVICE_TABLE_NAME, contentValues,
                selection + " = ? ", new String[]{selectionArgs});
    }

    /**
     * Looks the address up first and returns -2 without writing if a row already has it. Otherwise
     * it returns SQLiteDatabase.insert's row id, which is -1 on failure.
     */
    private long insert(String name, String macAddress, String sn,
                        String deviceType, String connType,
                        boolean isDefault, String appKeyId) {
        if (Util.isEmpty(appKeyId)) {
            appKeyId = LOCAL_APP;
        }
        db = helper.getWritableDatabase();
        long i;
        String sql = "select * from " + PrinterTableConst.DEVICE_TABLE_NAME
                + " where address=?";
        Cursor cursor = db.rawQuery(sql, new String[]{macAddress});
        if (cursor.moveToNext()) {
            i = -2;
        } else {
            ContentValues values = new ContentValues();
            values.put(PrinterTableConst.DEVICE_NAME, name == null ? ""
                    : name);
            values.put(PrinterTableConst.MAC_ADDRESS, macAddress);
            values.put(PrinterTableConst.CONNECTION_TYPE, connType);
            values.put(PrinterTableConst.DEVICE_TYPE, deviceType);
            values.put(PrinterTableConst.DEVICE_SN, sn);
            // A non-default row gets an empty list, which deleteString and addString both treat as
            // holding no keys.
            values.put(PrinterTableConst.DEFAULT, isDefault ? appKeyId : "");
            i = db.insert(PrinterTableConst.DEVICE_TABLE_NAME, null, values);
            logger.debug("插入记录 i = " + i + "**" + name + "**" + macAddress + "**" + sn + "**" + isDefault);
        }
        return i;
    }
}
