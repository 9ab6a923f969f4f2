package com.newland.jsums.paylib;

/**
 * Separate from BuildConfig.DEBUG, which stays true here.
 */
public class RunningModel {
    
    /** 是否是调试模式 ture为调试 else为正式发布版 */
    public static final boolean DEBUG = false;

}
