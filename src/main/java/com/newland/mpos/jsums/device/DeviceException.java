package com.newland.mpos.jsums.device;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;

/**
 * 设备异常
 */
public class DeviceException extends CommonException {
	private static final long serialVersionUID = 6520041572550651371L;
	
	/**
	 * The device-specific code is kept apart from the fixed DEVICE_EXCEPTION passed to the
	 * superclass. getCode returns this value instead.
	 */
	public int code;

    public DeviceException(int code) {
        super(ExceptionCode.DEVICE_EXCEPTION);
        this.code = code;
    }

    public DeviceException(int code, String msg) {
        super(ExceptionCode.DEVICE_EXCEPTION, msg);
        this.code = code;
    }

    public DeviceException(int code, String msg, Throwable e) {
        super(ExceptionCode.DEVICE_EXCEPTION, msg, e);
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
