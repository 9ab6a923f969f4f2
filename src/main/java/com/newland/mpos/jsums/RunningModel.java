package com.newland.mpos.jsums;

/**
 * 运行线路：true 为电信线路，false 为联通线路
 */
public class RunningModel {
	/**
	 * Shared by the whole process and not synchronized. It starts as true on each process start.
	 */
	public static boolean isChinanetLine = true;
}
