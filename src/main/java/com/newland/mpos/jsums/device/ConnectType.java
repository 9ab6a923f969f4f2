package com.newland.mpos.jsums.device;

/**
 * 连接类型
 *
 */
public enum ConnectType {
    /**
     * 蓝牙连接
     */
    BLUETOOTH,
    /**
     * 音频连接
     */
    AUDIO
}
