/*
 * Holds an account's role, login name, password, access token, linked merchant, login flag,
 * transaction channel and remit permission. The three-argument constructor sets only role, login
 * name and password. It leaves token, merchant and channel null and both flags false until setters
 * or the full constructor fill them. Because the class is Serializable, every instance field is
 * written on serialization, including the password and token.
 */
package com.newland.mpos.jsums.ui.entity;

import com.newland.mpos.jsums.transation.bean.Merchant;

import java.io.Serializable;

public class User implements Serializable
{
	private static final long serialVersionUID = 932244067799190383L;
	private UserType userType;
	private String loginName;
	private String password;
	private String accessToken;
	private Merchant merchant;
	/**
	 * Not derived from accessToken; it changes only through the full constructor or setLogined, so
	 * it can disagree with whether a token is set.
	 */
	private boolean isLogined;
	private TransChannel transChannel;
	private boolean canRemit;
    
    public User(UserType type, String loginName, String password)
    {
        userType = type;
        this.loginName = loginName;
        this.password = password;
    }
    
    public User(UserType type, String loginName, String password, String accessToken, 
            Merchant m, boolean isLogined, TransChannel transChannel, boolean canRemit)
    {
        userType = type;
        this.loginName = loginName;
        this.password = password;
        this.accessToken = accessToken;
        merchant = m;
        this.isLogined = isLogined;
        this.transChannel = transChannel;
        this.canRemit = canRemit;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public UserType getUserType() 
    {
        return userType;  
    }

    /**
     * Allows the role to be changed after construction, including on a Manager, whose constructors
     * set it to MERCH_MANAGER.
     */
    public void setUserType(UserType type) 
    {
        userType = type;  
    }

    public Merchant getMerchant()
    {
        return merchant;
    }

    public void setMerchant(Merchant merchant)
    {
        this.merchant = merchant;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public TransChannel getTransChannel()
    {
        return transChannel;
    }

    public void setTransChannel(TransChannel transChannel)
    {
        this.transChannel = transChannel;
    }

    public boolean isLogined()
    {
        return isLogined;
    }

    public void setLogined(boolean isLogined)
    {
        this.isLogined = isLogined;
    }

    public boolean isCanRemit()
    {
        return canRemit;
    }

    public void setCanRemit(boolean canRemit)
    {
        this.canRemit = canRemit;
    }
    
    /**
     * Roles with integer values 1 to 3; only the int is exposed, and there is no lookup from an
     * int back to a constant.
     */
    public enum UserType
    {
        MERCH_MANAGER(1), STORE_OPERATOR(2), STORE_MANAGER(3);
        
        private int value;
        
        private UserType(int value)
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return value;
        }
        
    }
    
    /**
     * Pairs an enabled flag with a lowercase text value: ENABLED gives true and "enabled",
     * DISABLED gives false and "disabled".
     */
    public enum UserStatus
    {
        ENABLED(true, "enabled"), DISABLED(false, "disabled");
        
        boolean bool;
        
        String value;
        
        private UserStatus(boolean bool,String value)
        {
            this.bool = bool;
            this.value = value;
        }
        
        public boolean getBool()
        {
            return bool;
        }
        
        public String getValue()
        {
            return value;
        }
    }
}
