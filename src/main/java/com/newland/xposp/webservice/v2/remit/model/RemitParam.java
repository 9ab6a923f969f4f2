/*
 * Marks a field for packUp in AbstractRemitTransfer, giving its formatter and optional pattern,
 * and, when joinSign is set, the field number under which its value is signed.
 */
package com.newland.xposp.webservice.v2.remit.model;

import com.newland.base.formater.Formatter;
import com.newland.base.formater.StringFormatter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because packUp reads it with getAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RemitParam {
	/**
	 * 域编号
	 *
	 * @return 域编号
	 */
	public int fieldNum() default 0;

	/**
	 * 格式化模式
	 *
	 * @return 格式化模式
	 */
	public String formatPattern() default "";

	/**
	 * 格式化器
	 *
	 * @return 格式化器
	 */
	@SuppressWarnings("rawtypes")
	public Class<? extends Formatter> formatter() default StringFormatter.class;

	/**
	 * 是否参与签名
	 *
	 * @return 是否参与签名
	 */
	public boolean joinSign() default false;
}
