package com.newland.mpos.jsums.ui.entity;

import com.newland.mpos.jsums.transation.bean.Merchant;
import com.newland.mpos.jsums.transation.bean.Store;

/**
 * A store user: a STORE_OPERATOR or a STORE_MANAGER. Besides the User data it carries its store,
 * its status ("enabled"/"disabled") and its display name, mobile and e-mail, which stay null until
 * set.
 */
public class Operator extends User
{
    /**
     * Changing this value makes Operators serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 5143086652215418902L;
    private Store store;
    private String state;
    private String operName;
    private String operMobile;
    private String operEmail;

    public Operator(UserType type, String loginName, String password, String accessToken, 
            Merchant m, boolean isLogined, TransChannel transChannel, boolean canRemit)
    {
        // Only the User data is set here; store, state and the oper fields stay null until their
        // setters run.
        super(type, loginName, password, accessToken, m, isLogined, transChannel, canRemit);
    }

    public Store getStore()
    {
        return store;
    }

    public void setStore(Store store)
    {
        this.store = store;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        // The value is stored without checking it against "enabled" or "disabled".
        this.state = state;
    }

    public String getOperName()
    {
        return operName;
    }

    public void setOperName(String operName)
    {
        this.operName = operName;
    }

    public String getOperMobile()
    {
        return operMobile;
    }

    public void setOperMobile(String operMobile)
    {
        this.operMobile = operMobile;
    }

    public String getOperEmail()
    {
        return operEmail;
    }

    public void setOperEmail(String operEmail)
    {
        this.operEmail = operEmail;
    }
}
