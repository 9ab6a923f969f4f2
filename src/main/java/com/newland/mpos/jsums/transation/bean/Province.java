/*
 * Entry for a province list, holding a numeric id, a name and a sort level in plain fields.
 */
package com.newland.mpos.jsums.transation.bean;

public class Province {

	private int _id;// 编号
	private String proName;// 省份名称
	private int proSort;// 级别

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public int getProSort() {
		return proSort;
	}

	public void setProSort(int proSort) {
		this.proSort = proSort;
	}

	/**
	 * Returns only the name, so any list that shows objects by toString displays the province
	 * name. The name is null until setProName is called.
	 */
	@Override
	public String toString() {
		return proName;
	}
}
