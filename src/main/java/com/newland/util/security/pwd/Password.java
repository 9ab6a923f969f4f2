/*
 * Holds a password in encrypted form and prints it as "{name}ciphertext". Input already in that
 * form with a registered strategy name is kept as it is. Anything else is treated as plain text
 * and encrypted with the first registered strategy, DES, the only one the static block adds.
 * getPlainText decrypts through the same strategy, and equality compares the printed forms.
 */
package com.newland.util.security.pwd;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * 密码包裹类。根据特定格式，解析{}中的加密方式，如果方式对应上，表示已经加密了
 * </pre>
 */
public class Password {
	
	private static List<Strategy> strategies = new ArrayList<Strategy>();
	private static List<String> supportedStrategiesName = new ArrayList<String>();
	
	static{
		DesEncryptStrategy desStrategy = new DesEncryptStrategy();
		strategies.add(desStrategy);
		supportedStrategiesName.add(desStrategy.getStrategyName());
	}
	
	/**
	 * The pattern needs a word-character name in braces and at least one character after it, so
	 * "{DES}" alone or "{MD5}abc" is encrypted whole as plain text.
	 */
	private Pattern p = Pattern.compile("\\{(\\w+?)\\}(.+)");

	private final String strategyName;

	private String value;
	/**
	 * 是否已加密，可能是明文传过来的。
	 */
	private boolean isEncrypted;
	
	/**
	 * Records whether the constructor input was already encrypted, while isEncrypted becomes true
	 * once encrypt runs.
	 */
	private final boolean isSrcEncrypted;
	
	public Password(String value){
		Matcher m = p.matcher(value);
		if(m.matches() && supportedStrategiesName.contains(m.group(1))){
			this.strategyName=m.group(1); 
			this.value = m.group(2);
			isEncrypted = true;
			isSrcEncrypted = true;
		}else{
			this.value=value;
			isEncrypted = false;
			isSrcEncrypted = false;
			this.strategyName=strategies.get(0).getStrategyName();
		}
		encrypt();
	}
	
	private Password(String value,String strategyName){
		this.value = value;
		this.strategyName = strategyName;
		this.isEncrypted = false;
		this.isSrcEncrypted = false;
		encrypt();
	}
	
	private void encrypt(){
		if(!isEncrypted){
			for(Strategy strategy : strategies){
				if(strategy.getStrategyName().equals(strategyName)){
					value = strategy.caculate(value);
					isEncrypted = true;
				}
			}
		}
	}
	
	public String getPlainText(){
		if(isEncrypted){
			for(Strategy strategy : strategies){
				if(strategy.getStrategyName().equals(strategyName)){
					return strategy.unCaulate(value);
				}
			}
		}
		return value;
	}
	
	public boolean pwdEquals(String value){
		// The given value is always treated as plain text and encrypted with this password's
		// strategy, so a match needs the same plaintext to give the same ciphertext.
		Password other = new Password(value,strategyName);
		return this.equals(other);
	}
	
	@Override
	public int hashCode(){
		return toString().hashCode();
	}
	
	@Override
	public String toString(){
		return "{"+strategyName+"}"+value;
	}
	
	@Override
	public boolean equals(Object obj){
		if(this == obj){
			return true;
		}
		if(obj==null){
			return false;
		}
		
		// Any object whose toString matches counts as equal, including a String holding the
		// printed form.
		return toString().equals(obj.toString());
	}

	public boolean isSrcEncrypted() {
		return isSrcEncrypted;
	}
}
