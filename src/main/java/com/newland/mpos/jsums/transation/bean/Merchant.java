/*
 * Represents a merchant by number and name, with an optional list of its stores. It is
 * Serializable so it can be written out as a Java object.
 */
package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;
import java.util.List;

public class Merchant implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -7396736734964919816L;

    /**
     * 商户号
     */
    private String mrchNo;

    /**
     * 商户名称
     */
    private String mrchName;

    /**
     * 商户门店信息
     */
    private List<Store> stores;

    /**
     * This is the only constructor, so every Merchant starts with a number and a name, and stores
     * stays null until setStores is called.
     */
    public Merchant(String mrchNo,String mrchName) {
        this.mrchNo=mrchNo;
        this.mrchName=mrchName;
    }

    /**
     * 商户编号
     *
     * @return
     */
    public String getMrchNo() {
        return mrchNo;
    }

    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }

    /**
     * 商户名称
     *
     * @return
     */
    public String getMrchName() {
        return mrchName;
    }

    public void setMrchName(String mrchName) {
        this.mrchName = mrchName;
    }

    /**
     * 商户门店列表
     * @return
     */
    public List<Store> getStores() {
        return stores;
    }

    /**
     * Java serialization of a Merchant also writes this list, so the list and every Store in it
     * must be serializable, or writing fails with NotSerializableException.
     */
    public void setStores(List<Store> stores) {
        this.stores = stores;
    }
}
