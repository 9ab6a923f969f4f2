/*
 * Marks a field for packUp in AbstractTransferRequest, giving its formatter, optional pattern,
 * field number and whether its value goes into the MAC.
 */
package com.newland.xposp.webservice.v2.trans.model;

import com.newland.base.formater.Formatter;
import com.newland.base.formater.StringFormatter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime via getAnnotation; unlike RemitParam, joinMac defaults to true, so a bare
 * annotation puts the field in the MAC at number 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReqParams {
	/**
	 * 域编号
	 * 
	 * @return 域编号
	 */
	int fieldNum() default 0;

	/**
	 * 格式化模式
	 * 
	 * @return 格式化模式
	 */
	String formatPattern() default "";

	/**
	 * 格式化器
	 * 
	 * @return 格式化器
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends Formatter> formatter() default StringFormatter.class;

	/**
	 * 是否参与MAC计算
	 * 
	 * @return 是否参与MAC计算
	 */
	boolean joinMac() default true;
}
