package com.newland.mpos.jsums.device;

import com.newland.mpos.jsums.CommonException;

/**
 * 设备异常
 */
public class DeviceException extends CommonException {
	private static final long serialVersionUID = 6520041572550651371L;
	
	/**
	 * The device-specific code is kept apart from the fixed -1200 passed to the superclass.
	 * getCode returns this value instead.
	 */
	public int code;

    public DeviceException(int code) {
        super(-1200);
        this.code = code;
    }

    public DeviceException(int code, String msg) {
        super(-1200, msg);
        this.code = code;
    }

    public DeviceException(int code, String msg, Throwable e) {
        super(-1200, msg, e);
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
