/*
 * Runtime-visible field annotation giving an error code's message text and how the message is
 * shown, as a plain prompt unless level is set.
 */
package com.newland.mpos.jsums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 错误码说明：declare 为提示文字，level 为提示方式（0 提示，1 确认框）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExceptionAnno {
	String declare();

	int level() default 0;
}
