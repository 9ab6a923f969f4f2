/*
 * Holds the merchant and store details printed on a POS receipt. The merchant number and name can
 * come from the logged-in user through App, from a Merchant, or from direct arguments. The store
 * number and name always come from the constructor, while the address, location and contact
 * details are set separately. Merchant data is kept as two strings, so getMerchant and setMerchant
 * copy values rather than holding a Merchant object.
 */
package com.newland.mpos.jsums.transation.bean;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.ui.entity.User;

import java.io.Serializable;

/**
 * POS小票中的商户信息
 */
public class Store implements Serializable {

	/**
	 * A fixed serial version lets stored copies of a Store be read back after recompiling.
	 */
	private static final long serialVersionUID = -1280539950095427583L;
	
	/** 所属商户号（不可修改） */
	private String mrchNo;
	/** 所属商户名（不可修改） */
	private String mrchName;
	/** 门店号（不可修改） */
	private String storeNo;
	/** 门店名 */
	private String storeName;
	/** 门店地址 */
	private String storeAddr;
	/** 当前位置 */
	private String location;
	/** 联系人姓名 */
	private String lnkmName;
	/** 联系人电话 */
	private String lnkmMobile;
	/** 联系人邮箱 */
	private String lnkmEmail;
	
	
	/**
	 * Reads the current user from App, so a null user throws NullPointerException. When the user
	 * has no merchant, both merchant fields stay null.
	 */
	public Store(String id, String name) {
		User user = App.getInstance().getCurrentUser();
		if (user.getMerchant() != null) {
			this.mrchNo = user.getMerchant().getMrchNo();
			this.mrchName = user.getMerchant().getMrchName();
		}
		this.storeNo = id;
		this.storeName = name;
	}
	
	/**
	 * merchant must not be null. Only its number and name are copied.
	 */
	public Store(Merchant merchant, String id, String name){
		this(merchant.getMrchNo(), merchant.getMrchName(), id,name);
	}
	
	public Store(String mrchNo, String mrchName, String id, String name){
		this.mrchNo = mrchNo;
		this.mrchName = mrchName;
		this.storeNo = id;
		this.storeName = name;
	}	
	
	/**
	 * The contact fields are left null here and are set only through their setters.
	 */
	public Store(String mrchNo, String mrchName, String id, String name,String address,String location){
		this(mrchNo,mrchName,id,name);
		this.storeAddr = address;
		this.location = location;
	}

	/**
	 * Each call builds a new Merchant from the stored strings, so changing the returned object
	 * does not change this Store. Use setMerchant for that.
	 */
	public Merchant getMerchant() {
		return new Merchant(this.mrchNo,this.mrchName);
	}

	/**
	 * Copies the number and name; a null merchant throws NullPointerException.
	 */
	public void setMerchant(Merchant merchant) {
		this.mrchNo = merchant.getMrchNo();
		this.mrchName = merchant.getMrchName();
	}

	public String getMrchNo() {
		return mrchNo;
	}

	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	public String getMrchName() {
		return mrchName;
	}

	public void setMrchName(String mrchName) {
		this.mrchName = mrchName;
	}

	public String getStoreAddr() {
		return storeAddr;
	}

	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}	

	public String getLnkmName() {
		return lnkmName;
	}

	public void setLnkmName(String lnkmName) {
		this.lnkmName = lnkmName;
	}

	public String getLnkmMobile() {
		return lnkmMobile;
	}

	public void setLnkmMobile(String lnkmMobile) {
		this.lnkmMobile = lnkmMobile;
	}

	public String getLnkmEmail() {
		return lnkmEmail;
	}

	public void setLnkmEmail(String lnkmEmail) {
		this.lnkmEmail = lnkmEmail;
	}
	
}
