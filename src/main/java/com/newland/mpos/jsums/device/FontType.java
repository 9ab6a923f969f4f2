package com.newland.mpos.jsums.device;

/**
 * 字号
 * 
 */
public enum FontType {
	/**
	 * 正常
	 */
	NORMAL, 
	
	/**
	 * 大号字
	 */
	DOUBLE
}
