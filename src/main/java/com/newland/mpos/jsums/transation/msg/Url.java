/*
 * Runtime, class-level annotation holding the URL template whose ${name} placeholders
 * createRequest fills from URL-tagged fields.
 */
package com.newland.mpos.jsums.transation.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解描述了访问服务器的url，url中可使用正则表达式<b>'${}'</b>描述{@link this#value()}所代表的变量
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Url {

	public abstract String value();
}
