package com.newland.util.security.pwd;

/**
 * <pre>
 * 密码加密算法接口
 * </pre> 
 */
interface Strategy {
	/**
	 * 获取当前密码加密算法名称
	 */
	public String getStrategyName();

	/**
	 * 对密码进行加密
	 * @param value
	 */
	public String caculate(String value);
	
	/**
	 * Reverses caculate and returns the plain text.
	 */
	public String unCaulate(String value);
}
