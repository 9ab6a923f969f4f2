/*
 * Named string transform that Password selects by matching getStrategyName.
 */
package com.newland.mpos.jsums.encrypt;

interface Strategy {
	String getStrategyName();
	String caculate(String value);
	String unCaulate(String value);
}
