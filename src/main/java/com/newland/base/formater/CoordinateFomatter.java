/*
 * Joins a coordinate's longitude and latitude with a comma and no space, longitude first.
 */
package com.newland.base.formater;

import com.newland.xposp.common.Coordinate;

/**
 * 坐标输出为“经度,纬度”
 */
public class CoordinateFomatter extends Formatter<Coordinate> {

	@Override
	public String format(Coordinate value) {
		return value.getLongitude() + "," + value.getLatitude();
	}
}
