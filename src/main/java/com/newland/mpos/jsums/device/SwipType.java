/*
 * Tells apart reading a card by magnetic swipe from inserting an IC card.
 */
package com.newland.mpos.jsums.device;

public enum SwipType {
	/**
	 * 刷卡
	 */
	SWIP_CARD,
	/**
	 * 插IC卡
	 */
    IC_CARD;
}
