/*
 * Holds one devices-table row in memory, as MySQLiteHelper reads it in getDevice and writes it in
 * toValues, with the sync bookkeeping kept beside the visible fields.
 */
package ixlenor.mysysadmintips.com.easywol;

/**
 * One row of the devices table. A server id of -1 marks a device that exists only on this phone.
 */
public class Device {

    private int id;
    private String name;
    private String address;
    private String port;
    private String mac;
    private int serverId;
    /**
     * Written to the needs_sync column; 1 means the row waits for sync, which
     * getDevicesToSyncAsCursor selects.
     */
    private int dirty;
    /**
     * 1 marks a soft-deleted row that stays in the table until removeDeletedDevicesAfterSync drops
     * it.
     */
    private int deleted;
    /**
     * getLastSyncedRowVersion takes the highest of these over all rows.
     */
    private int rowVersion;
    /**
     * In the tests, the larger timestamp wins a conflict between this phone's row and the
     * server's.
     */
    private long localTimestamp;

    /**
     * Leaves id at 0 for a row not yet stored; addDevice never writes id, so SQLite assigns _id.
     */
    public Device(String name, String address, String port, String mac, int serverId, int dirty,
                  int deleted, int rowVersion, long localTimestamp) {
        this(0, name, address, port, mac, serverId, dirty, deleted, rowVersion, localTimestamp);
    }

    /**
     * getDevice passes columns 0 to 9 in this parameter order, so a new field needs both changed
     * together.
     */
    public Device(int id, String name, String address, String port, String mac, int serverId,
                  int dirty, int deleted, int rowVersion, long localTimestamp) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.port = port;
        this.mac = mac;
        this.serverId = serverId;
        this.dirty = dirty;
        this.deleted = deleted;
        this.rowVersion = rowVersion;
        this.localTimestamp = localTimestamp;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getServerId() {
        return serverId;
    }

    public int getDirty() {
        return dirty;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getRowVersion() {
        return rowVersion;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }
}
