/*
 * Keeps devices in one SQLite table and hands them out as cursors or Device objects; toValues maps
 * a Device onto every column but _id, and setColumn changes one integer column of one row.
 * markDeleted and setDirtyStatus flag rows, getDevicesToSyncAsCursor picks the rows with
 * needs_sync = 1, and removeDeletedDevicesAfterSync drops only the rows whose deletion no longer
 * needs sync.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The devices table. Sync reads its columns by index, so they stand in this order: 0 _id, 1 name,
 * 2 address, 3 port, 4 mac, 5 server_id, 6 needs_sync, 7 deleted, 8 row_version,
 * 9 local_timestamp.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "EasyWOL.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DEVICES = "devices";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes the reads depend on; AUTOINCREMENT keeps _id
        // values of removed rows from being handed out again.
        db.execSQL("CREATE TABLE " + TABLE_DEVICES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, address TEXT, port TEXT, mac TEXT, server_id INTEGER, "
                + "needs_sync INTEGER, deleted INTEGER, row_version INTEGER, local_timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The caller owns the returned cursor and must close it, as the test's local() does with
     * try-with-resources.
     */
    public Cursor getAllDevicesAsCursor() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DEVICES, null);
    }

    public Cursor getNotDeletedDevicesAsCursor() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DEVICES + " WHERE deleted = 0", null);
    }

    public Cursor getDevicesToSyncAsCursor() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DEVICES + " WHERE needs_sync = 1", null);
    }

    /**
     * The id is bound as a string argument; the result is null when no row has that _id.
     */
    public Device getDevice(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DEVICES + " WHERE _id = ?",
                new String[]{String.valueOf(id)});
        Device device = null;
        if (cursor.moveToFirst()) {
            device = new Device(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8),
                    cursor.getLong(9));
        }
        // Only the built Device leaves the method, so the cursor can be closed here.
        cursor.close();
        return device;
    }

    public void addDevice(Device device) {
        // toValues leaves out _id, so device.getId() is ignored and the insert gets a fresh id.
        getWritableDatabase().insert(TABLE_DEVICES, null, toValues(device));
    }

    public void updateDevice(Device device) {
        // Overwrites every column but _id on the row matching device.getId(); a Device from the
        // id-less constructor has id 0 and matches no row, since AUTOINCREMENT ids start at 1.
        getWritableDatabase().update(TABLE_DEVICES, toValues(device), "_id = ?",
                new String[]{String.valueOf(device.getId())});
    }

    /** A soft delete: the row stays until sync has sent the deletion. */
    public void markDeleted(int id) {
        setColumn(id, "deleted", 1);
    }

    public void setDirtyStatus(int id, int dirty) {
        setColumn(id, "needs_sync", dirty);
    }

    /**
     * Leaves the other columns as they are; an unknown id updates nothing.
     */
    private void setColumn(int id, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE_DEVICES, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void removeDeletedDevicesAfterSync() {
        // Both flags must hold: a deleted row that still has needs_sync = 1 stays until its
        // deletion has been sent.
        getWritableDatabase().delete(TABLE_DEVICES, "deleted = ? AND needs_sync = ?", new String[]{"1", "0"});
    }

    public int getLastSyncedRowVersion() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(row_version) FROM " + TABLE_DEVICES, null);
        int rowVersion = 0;
        // MAX over an empty table still yields one row, holding NULL, which the isNull check turns
        // into 0; deleted rows count too, so rows at -1 and 7 give 7.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            rowVersion = cursor.getInt(0);
        }
        cursor.close();
        return rowVersion;
    }

    /**
     * The dirty field is stored as needs_sync; the other names match their columns.
     */
    private ContentValues toValues(Device device) {
        ContentValues values = new ContentValues();
        values.put("name", device.getName());
        values.put("address", device.getAddress());
        values.put("port", device.getPort());
        values.put("mac", device.getMac());
        values.put("server_id", device.getServerId());
        values.put("needs_sync", device.getDirty());
        values.put("deleted", device.getDeleted());
        values.put("row_version", device.getRowVersion());
        values.put("local_timestamp", device.getLocalTimestamp());
        return values;
    }
}
