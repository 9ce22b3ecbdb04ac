/*
 * Contract for a row in a choose list: an id and a name, a child count kept as text, and a
 * selection flag that is "1" when chosen.
 */
package com.zenvirix.miaolaimiaowang.base.choose;

/**
 * 常用选择用到的接口
 */
public interface CommonChooseImp {
	String getChooseId();

	String getChooseName();

	String getChildCount();

	String getIsChoosed();

	void setIsChoosed(String isChoosed);
}
