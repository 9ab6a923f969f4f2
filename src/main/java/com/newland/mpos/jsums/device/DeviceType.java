package com.newland.mpos.jsums.device;

/**
 * 设备型号
 *
 */
public enum DeviceType {
    /**
     *未指定
     */
    UNKONW,
	/**
	 * ME31
	 */
	ME31,
	/**
	 * ME30
	 */
	ME30,
    /**
     * ME11
     */
    ME11
}
