/*
 * A serializable record for one reader: its id, SN, KSN, name, MAC, connection type, model and
 * status flags. Almost all members are simple accessors; getDeviceSn also maps null to an empty
 * string. ConnectExcutor copies the name, MAC, SN, connection type and device type into DBManager
 * when saving a device. It checks the default status by MAC through DBManager, not through this
 * object's isDefault flag.
 */
package com.newland.mpos.jsums.device;

import java.io.Serializable;

/**
 * 设备信息
 *
 */
public class DeviceProfile implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 105807347343044034L;

    /**
     * Stays -1 until setDeviceId is called. ConnectExcutor passes the id it reads back from
     * DBManager to setDefaultConn.
     */
    private int deviceId = -1;
    private String deviceSn;
    private String deviceKsn;// 设备KSN
    private String deviceName;
    private String macAddress;
    private ConnectType connType;
    private boolean isDefault;
    private DeviceType deviceType;
    /**
     * An int rather than a boolean. It starts at -1, and isActived returns the raw value.
     */
    private int isActived = -1;
    private boolean isAuthroized = false;
    private String dRandom;
    private long productId;
    private boolean isLegal = false;


    public DeviceProfile() {
    }

    /**
     * Sets only the name, MAC, connection type and default flag; the id, SN, model and the other
     * flags keep their field defaults.
     */
    public DeviceProfile(String deviceName, String macAddress, ConnectType connType, boolean isDefault) {
        super();
        this.deviceName = deviceName;
        this.connType = connType;
        this.isDefault = isDefault;
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ConnectType getConnectType() {
        return connType;
    }

    public void setConnectType(ConnectType connType) {
        this.connType = connType;
    }

    /**
     * 是否是缺省设备
     *
     * @return
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 设备蓝牙mac地址
     *
     * @return
     */
    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * 设备型号
     *
     * @return
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSn() {
    	// Null becomes an empty string, so callers such as the addDeviceProfile calls in
    	// ConnectExcutor never get null here, while the field itself stays null.
    	return deviceSn == null ? "" : deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
    	this.deviceSn = deviceSn;
    }
    

    public int getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }


    public String getDeviceKsn() {
        return deviceKsn;
    }

    public void setDeviceKsn(String deviceKsn) {
        this.deviceKsn = deviceKsn;
    }

    public int isActived() {
        return isActived;
    }

    public void setActived(int isActived) {
        this.isActived = isActived;
    }

    public boolean isAuthroized() {
        return isAuthroized;
    }

    public void setAuthroized(boolean isAuthroized) {
        this.isAuthroized = isAuthroized;
    }

    /**
     * @return the dRandom
     */
    public String getdRandom() {
        return dRandom;
    }

    /**
     * @param dRandom the dRandom to set
     */
    public void setdRandom(String dRandom) {
        this.dRandom = dRandom;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the productId
     */
    public long getProductId() {
        return productId;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * @return the isLegal
     */
    public boolean isLegal() {
        return isLegal;
    }

    /**
     * @param isLegal the isLegal to set
     */
    public void setLegal(boolean isLegal) {
        this.isLegal = isLegal;
    }

    @Override
    public String toString() {
        // Leaves out the KSN, activation, authorization, dRandom, productId and legal flag. It
        // prints the raw deviceSn field, which can show null where getDeviceSn would give an empty
        // string.
        return "Device [deviceId=" + deviceId + ", deviceSn=" + deviceSn + ", deviceName=" + deviceName + ", macAddress="
                + macAddress + ", connType=" + connType + ", isDefault=" + isDefault + ", deviceType=" + deviceType + "]";
    }
    
}
