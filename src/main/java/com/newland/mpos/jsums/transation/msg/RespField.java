package com.newland.mpos.jsums.transation.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 解析服务器返回的JSONObject对象时，用于标注需要从中返回的数据字段。
 * 
 * @see ReqField
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RespField {
	
	/**
	 * 说明文档
	 * 
	 * @return
	 */
	String declare() default "";
	
	/**
	 * JSONObject的key值
	 * @return
	 */
	String paramName();

	/**
	 * paramName的父key(对应级数从低到高)
	 * @return
	 */
	String[] parents() default "";
}
