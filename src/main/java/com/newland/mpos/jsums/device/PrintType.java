/*
 * Names the two kinds of printer output: ME3x interface or Bluetooth.
 */
package com.newland.mpos.jsums.device;

public enum PrintType {
    /**
     * ME3x接口打印机
     */
    ME3X,
    /**
     * 蓝牙打印机
     */
    BLUETOOTH_PRINTER;

}
