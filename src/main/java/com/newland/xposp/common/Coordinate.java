/*
 * A serializable longitude and latitude pair, kept as strings exactly as given, set once by the
 * constructor (longitude first) and only read afterwards.
 */
package com.newland.xposp.common;

import java.io.Serializable;

/**
 * 经纬度坐标
 */
public class Coordinate implements Serializable {
	private static final long serialVersionUID = -3186433829154301297L;

	private String longitude;
	private String latitude;

	public Coordinate(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
