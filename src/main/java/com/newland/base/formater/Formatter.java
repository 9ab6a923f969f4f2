/*
 * Base for field formatters: each subclass turns one value type into text and may read the
 * optional pattern set on it earlier.
 */
package com.newland.base.formater;

/**
 * 报文域格式化器：由注解按类名以无参构造创建，可选设置格式模式
 * 
 * @param <T>
 *            被格式化的值类型
 */
public abstract class Formatter<T> {

	protected String pattern;

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public abstract String format(T value);
}
