/*
 * Filter option exposing its name, id and chosen state, all as strings.
 */
package com.zenvirix.miaolaimiaowang.imp;

public interface FilterCondition {
	String getName();
	String isChoose();
	String getId();
}
