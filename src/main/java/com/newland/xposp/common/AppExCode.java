/*
 * Holds the application's error codes as public static final String constants, with no methods or
 * state. Because each is a compile-time constant, Java copies its value into any class that reads
 * it, so changing a value means recompiling those classes too. Every value is a four-digit string,
 * so codes must be compared as strings: "0001" and "1" differ, and the leading zeros of the system
 * group survive only because the type is String. Each value in the outer class is distinct, as is
 * each value inside HttpStatus, so a code names exactly one constant.
 */
package com.newland.xposp.common;

/**
 * 应用异常码
 * 
 * 
 * 4位，首位代表模块，后3位代表具体错误类型
 * 
 * 0开头为系统级错误
 * 
 * 1开头为后台接口通用错误
 * 
 * 2开头为交易错误
 * 
 * 4开头为http status错误
 * 
 * 9999为未知错误
 *
 */
public class AppExCode {
	
	/**id生成超限*/
	public static final String IDGEN_MAXLMT_REACHED ="0001";
	
	/**格式化字符串错误*/
	public static final String FORMATTER_DEFAULT_ERR ="0002";
	
	/**解析文件错误*/
	public static final String FILEPARSER_DEFAULT_ERR ="0003";

	/**文件未找到*/
	public static final String FILE_NOT_FOUND ="0004";
	
	/**序列化或反序列化失败*/
	public static final String SERIALIZE_OR_UNSERIALIZE_FAILED ="0005";
	
	/**创建SSLContext失败*/
	public static final String CREATE_SSLCONTEXT_FAILED ="0006";

	/**数据流关闭失败*/
	public static final String STREAM_CLOSE_ERROR ="0007";
	
	/**网络连接失败*/
	public static final String NETWORK_CONNECTION_FAILED ="0008";
	
	/**未知错误*/
	public static final String UNKNOWN="9999";
	
	/**必选参数为空*/
	public static final String PARAMS_NULL ="1002";
	
	/**参数非法*/
	public static final String ILLEGAL_PARAMS ="1001";
	
	/**商户状态不可用*/
	public static final String MERCHANT_NOT_AVAILABLE ="1003";
	
	/**门店状态不可用*/
	public static final String STORE_NOT_AVAILABLE ="1004";
	
	/**交易无权限*/
	public static final String TRANSFER_ACCESS_DENIED ="1005";
	
	/**交易未在约定设备上执行*/
	public static final String ILLEGAL_TRANS_DEVICE ="1006";

	/**订单状态异常*/
	public static final String ILLEGAL_ORDER_STATUS ="1007";
	
	/**订单不存在*/
	public static final String ORDER_NOT_FOUND ="1008";
	
	/**订单停用管理密码错误*/
	public static final String MANAGE_PWD_ERROR ="1010";
	
	/**校验mac码失败*/
	public static final String CHECK_MAC_ERROR ="1011";
	
	/**交易状态异常*/
	public static final String TRANS_STATUS_ERROR = "1012";
	
	/**订单无交易流水*/
	public static final String TRADE_NOT_EXIST = "1013";
	
	/**商户已存在*/
	public static final String MERCHANT_ALREADY_EXIST = "1014";
	
	/**门店已存在*/
	public static final String STORE_ALREADY_EXIST = "1015";
	
	/**订单对应小票<面向取消交易>不存在*/
	public static final String PAYLOG_FOR_CANCEL_NOT_FOUND ="1009";
	
	/**第三方接入密钥不存在*/
	public static final String APPACCESS_KEY_NOT_EXIST ="1302";
	
	/**第三方订单重复*/
	public static final String THIRD_APP_ORDNO_EXIST ="1303";
	
	/**第三方接入密钥与商户号不匹配*/
	public static final String APPACCESS_KEY_NOT_MATCH_MRCH_NO ="1304";
	
	
	/*******************Process级别异常码定义*********************/
	
	/**用户名不存在、密码错误等原因导致用户授权失败*/
	public static final String AUTHORIZATION_FAILED ="1301";
	
	/**
	 * Starts the 14xx device group, which runs from 1401 to 1410 without gaps. Unlike most of its
	 * neighbours it has no description, so only the name tells what it means.
	 */
	public static final String DEVICE_NOT_EXIST ="1401";
	
	/**
	 * Numbered between DEVICE_NOT_EXIST (1401) and MULTUAL_FAIL (1403). Callers must use the
	 * MULTUAL spelling exactly as declared here.
	 */
	public static final String MULTUAL_STEP_FAIL ="1402";
	
	/**相互认证失败*/
	public static final String MULTUAL_FAIL ="1403";
	
	/**session_id失效*/
	public static final String SESSION_NOT_EXIST ="1404";
	
	/**设备密钥已经存在*/
	public static final String DEVICE_ACTIVE ="1405";
	
	/**设备未初始化密钥*/
	public static final String DEVICE_NOT_ACTIVE ="1406";
	
	/**商户签到密钥错误*/
	public static final String STORE_POWER ="1407";
	
	/**终端绑定失败，原因为该商户不存在此终端*/
	public static final String BIND_TERMINAL_FAILED ="1408";
	
	/**终端绑定失败，原因为该终端已被使用*/
	public static final String DEVICESN_IS_ALREADY_IN_USED ="1409";
	
	/**终端绑定失败，原因为设备未进行过服务端认证*/
	public static final String MULTUAL_AUTH_NEEDED ="1410";
	
	/**
	 * The 18xx group holds SMS and MMS codes: 1801 and 1802 for SMS, and 1803 to 1805 for MMS.
	 * Declaration order does not follow the numbers, because the 1801 and 1802 constants are
	 * declared below this block.
	 */
	public static final String MMS_SERVICE_CONNECT_FAIL ="1803";
	
	/**
	 * Pairs with MMS_SERVICE_CONNECT_FAIL (1803) in the same way that SMS_SEND_FAIL (1802) pairs
	 * with SMS_SERVICE_CONNECT_FAIL (1801).
	 */
	public static final String MMS_SEND_FAIL ="1804";
	
	/**
	 * Ends the MMS run at 1805; the configuration codes follow from 1806.
	 */
	public static final String MMS_CREATE_FAIL ="1805";
	
	/**
	 * The configuration codes alternate by channel: the even numbers 1806 and 1808 are SMS, and
	 * the odd numbers 1807 and 1809 are MMS.
	 */
	public static final String SMS_CFG_ALREADY_EXIST ="1806";
	
	public static final String MMS_CFG_ALREADY_EXIST ="1807";
	
	/**
	 * The SMS counterpart of SMS_CFG_ALREADY_EXIST, two numbers higher; MMS follows the same
	 * pattern with 1807 and 1809.
	 */
	public static final String SMS_CFG_NOT_EXIST ="1808";
	
	/**
	 * Highest code in the 18xx group; the next free number in this range is 1810.
	 */
	public static final String MMS_CFG_NOT_EXIST ="1809";
	
	/**短信服务不可用*/
	public static final String SMS_SERVICE_CONNECT_FAIL ="1801";
	
	/**
	 * Completes the 1801 to 1809 range. It carries no description, so its meaning comes only from
	 * its name and its pairing with SMS_SERVICE_CONNECT_FAIL.
	 */
	public static final String SMS_SEND_FAIL ="1802";
	
	/*******************管理后台用户相关异常码定义*********************/
	/**商户管理后台用户不存在*/
	public static final String MRCH_USR_ERROR ="1601";
	
	/**商户管理后台用户密码错误*/
	public static final String MRCH_USE_PWD_ERROR ="1602";
	
	/**商户管理后台用户无权限登录*/
	public static final String MRCH_USR_NO_AUTH ="1603";
	
	/**该用户名已存在*/
	public static final String MRCH_USR_EXIST ="1604";
	
	/**该用户名为无效字符，请重新填写*/
	public static final String MRCH_USR_FORMAT_ERROR ="1605";
	
	/**不是有效的用户名*/
	public static final String MRCH_USR_INVALID ="1606";
	
	
	
	/**
	 * 电子签名存在
	 */
	public static final String ELECSIGN_EXIST ="2302" ;
	
	/**
	 * 转出的渠道不存在
	 */
	public static final String TRANSFER_CHANNEL_NOT_EXIST ="2300" ;
	
	/**
	 * 转入的终端不存在
	 */
	public static final String TERMINAL_NOT_EXIST ="2301";
	
	/**
	 * 渠道签到密钥不存在
	 */
	public static final String DEVICE_KEY_NOT_EXIST ="2303" ;
	
	/**
	 * 终端签到密钥不存在
	 */
	public static final String TERMINAL_KEY_NOT_EXIST ="2304" ;
	
	/**
	 * 交易不存在
	 */
	public static final String TRANS_NOT_EXIST ="2305" ;
	
	/**
	 * 终端状态不可用（注销终端已登录、注销终端注销）
	 */
	public static final String UNAVAILABLE_TERMINAL ="2306" ;
	
	/**
	 * 原始交易的卡号与此次交易不符合
	 */
	public static final String MISMATCH_ORIGINAL_CARDNO ="2307" ;
	
	/**
	 * 交易的日期与原始交易日期不符
	 */
	public static final String NOT_ORIGINAL_TRANS_DATE ="2308" ;
	
	/**
	 * 交易类型非法
	 */
	public static final String NOT_SUPPORTED_OPERATION ="2309" ;
	
	/**
	 * 目标渠道不支持
	 */
	public static final String TRANSFER_CHANNEL_NOT_SUPPORTED ="2310" ;
	
	/**
	 * 交易金额超过限制
	 */
	public static final String TRANSFER_AMOUNT_OVER_LIMIT ="2311" ;
	
	/**
	 * ISO8583 签到失败
	 */
	public static final String ISO_SIGNUP_FAILED ="2021" ;
	
	/**
	 * ISO8583 MAC校验失败
	 */
	public static final String ISO_MAC_ERROR ="2100" ;
	
	/**
	 * ISO8583 检测到重复交易
	 */
	public static final String ISO_REPEAT_DEAL ="2094" ;
	
	/**
	 * ISO8583 禁止终端交易
	 */
	public static final String ISO_NOT_ALLOW_TERMINAL_TRADE ="2058" ;
	
	
	/**
	 * Builds each HTTP-derived code by putting 4 in front of the three-digit status: 404 Not Found
	 * becomes "4404" and 200 OK becomes "4200". Success, informational and redirect statuses get
	 * the same prefix, so a leading 4 means the code came from an HTTP status, not that it is a
	 * failure. No code in the outer class starts with 4, so the two sets cannot collide. Constants
	 * are grouped by status here rather than in numeric order.
	 */
	public static class HttpStatus{
	
		/**
		 * {@code 200 OK}.
		 */
		public static final String SC_OK = "4200";

		/**
		 * {@code 201 Created}.
		 */
		public static final String SC_CREATED = "4201";

		/**
		 * {@code 204 No Content}.
		 */
		public static final String SC_NO_CONTENT = "4204";

		/**
		 * {@code 304 Not Modified}.
		 */
		public static final String SC_NOT_MODIFIED = "4304";

		/**
		 * {@code 400 Bad Request}.
		 */
		public static final String SC_BAD_REQUEST = "4400";

		/**
		 * {@code 401 Unauthorized}.
		 */
		public static final String SC_UNAUTHORIZED = "4401";

		/**
		 * {@code 403 Forbidden}.
		 */
		public static final String SC_FORBIDDEN = "4403";

		/**
		 * {@code 404 Not Found}.
		 */
		public static final String SC_NOT_FOUND = "4404";

		/**
		 * {@code 405 Method Not Allowed}.
		 */
		public static final String SC_METHOD_NOT_ALLOWED = "4405";

		/**
		 * {@code 402 Payment Required}.
		 */
		public static final String SC_PAYMENT_REQUIRED = "4402";
		
		/**
		 * {@code 410 Gone}.
		 */
		public static final String SC_GONE = "4410";

		/**
		 * {@code 415 Unsupported Media Type}.
		 */
		public static final String SC_UNSUPPORTED_MEDIA_TYPE = "4415";

		/**
		 * {@code 422 Unprocessable Entity}.
		 */
		public static final String SC_UNPROCESSABLE_ENTITY = "4422";

		/**
		 * {@code 100 Continue}.
		 */
		public static final String SC_CONTINUE = "4100";

		/**
		 * {@code 500 Internal Server Error}.
		 */
		public static final String SC_INTERNAL_SERVER_ERROR = "4500";

		/**
		 * {@code 503 Service Unavailable}.
		 */
		public static final String SC_SERVICE_UNAVAILABLE = "4503";
		
		/**
		 * {@code 504 Gateway Timeout}
		 */
		public static final String SC_GATEWAY_TIMEOUT ="4504";

		/**
		 * {@code 502 Bad Gateway}.
		 */
		public static final String SC_BAD_GATEWAY = "4502";
	}
}
