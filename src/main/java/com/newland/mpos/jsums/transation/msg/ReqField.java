package com.newland.mpos.jsums.transation.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

 //需要被处理的字段  
@Retention(RetentionPolicy.RUNTIME)  
//此注解属性作用在字段上  
@Target(ElementType.FIELD)  
/**
 * 字段注释 描述一个字段与 {@link this#paramName()}之间的关系<br />
 * 
 * @see RespField
 */
public @interface ReqField {

	/**
	 * 说明文档
	 * @return
	 */
	String declare() default "";
	
	/**
	 * 在url、header、entity中对应的名称
	 * @return
	 */
	String paramName();
	
	/**
	 * paramName用于什么方式在http中传输
	 * @return
	 */
	ParamType tag();
	
	/**
	 * Chooses where the field value goes: a URL placeholder, a request header, or a UTF-8 form
	 * entity pair.
	 */
	public static enum ParamType{
		URL,
		HEADER,
		ENTITY;
	}
}
