/*
 * Holds a password in tagged form "{NAME}value", where value is the output of the named strategy.
 * Input already in that form is kept as is, and any other input is encrypted with the first
 * registered strategy. Equality and hashing both work on that tagged text. pwdEquals encrypts a
 * candidate with the same strategy so the two tagged strings can be compared.
 */
package com.newland.mpos.jsums.encrypt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Password {
	/**
	 * Parallel registries filled once in the static block; only DES is registered, so index 0 is
	 * the default strategy.
	 */
	private static List<Strategy> strategies = new ArrayList<Strategy>();
	private static List<String> supportedStrategiesName = new ArrayList<String>();
	
	private Pattern p = Pattern.compile("\\{(\\w+?)\\}(.+)");
	
	private final String strategyName;
	private String value;
	private boolean isEncrypted = false;
	private final boolean isSrcEncrypted;
	
	
	static {
		DesEncryptStrategy desStrategy = new DesEncryptStrategy();
		strategies.add(desStrategy);
		supportedStrategiesName.add(desStrategy.getStrategyName());
	}
	
	public Password(String value){
		// 判断是否是加密之后的值
		Matcher m = p.matcher(value);
		// find() can match anywhere in the text: "{DES}9A3F" gives name DES and value 9A3F, which
		// are kept without re-encrypting; an unregistered name such as "{XYZ}abc" throws
		// UnknownError.
		if(m.find()){
			String strategyName = m.group(1);
			if(supportedStrategiesName.contains(strategyName)){
				this.strategyName = m.group(1);
				this.value = m.group(2);
				isEncrypted = true;
				isSrcEncrypted = true;
			}
			else{
				throw new UnknownError();
			}
		}else{
			this.value = value;
			isEncrypted = false;
			isSrcEncrypted = false;
			this.strategyName = strategies.get(0).getStrategyName();
		}
		// Does nothing for tagged input, since isEncrypted is already true; otherwise it replaces
		// value with the strategy's output.
		encrypt();
	}
	
	/**
	 * Skips tag parsing, so the text is always encrypted, even if it looks like "{DES}...".
	 */
	private Password(String value, String strategyName){
		this.value = value;
		this.strategyName = strategyName;
		isEncrypted = false;
		isSrcEncrypted = false;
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
			return value;
		}
		return value;
	}
	
	public boolean pwdEquals(String newPwdText){
		Password newPwd = new Password(newPwdText, strategyName);
		// Compares "{name}value" strings, so a match needs the same strategy and identical
		// encrypted output.
		return this.equals(newPwd);
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
	@Override
	public String toString() {
		return "{" + strategyName + "}" + value;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		// Compares against any object's toString, so a plain String equal to the tagged form also
		// counts as equal.
		return this.toString().equals(obj.toString());
	}

	public boolean isSrcEncrypted() {
		return isSrcEncrypted;
	}
}
