/*
 * Manager is a user whose role is set to MERCH_MANAGER by both constructors. On top of the
 * inherited user state it adds a list of stores, which stays null until setStores is called.
 */
package com.newland.mpos.jsums.ui.entity;

import com.newland.mpos.jsums.transation.bean.Merchant;
import com.newland.mpos.jsums.transation.bean.Store;

import java.util.List;

public class Manager extends User
{
    private static final long serialVersionUID = -8803628609609777327L;
    private List<Store> stores;
    
    public Manager(String loginName, String password)
    {
        super(UserType.MERCH_MANAGER, loginName, password);
    }
    
    public Manager(String loginName, String password, String accessToken, Merchant m, 
            boolean isLogined, TransChannel transChannel, boolean canRemit)
    {
        super(UserType.MERCH_MANAGER, loginName, password, accessToken, m, isLogined, 
                transChannel, canRemit);
    }

    public List<Store> getStores()
    {
        return stores;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show
     * through getStores.
     */
    public void setStores(List<Store> stores)
    {
        this.stores = stores;
    }
}
