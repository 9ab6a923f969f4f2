package com.newland.mpos.jsums.transation.bean;

/**
 * City list entry; toString returns cityName, which spinners show.
 */
public class City {

	/**
	 * Set only. The class has no getter for it.
	 */
	private int proId;// 所属省份编号
	private String cityName;// 城市名称

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public String toString() {
		// Spinners show this text. It is null if setCityName was never called.
		return cityName;
	}
}
