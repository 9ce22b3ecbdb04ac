/*
 * Serializable record passed through Intent extras along a chain of choose screens. Each screen
 * writes the picked id and name into the slot for its level. When the pick has children, all slots
 * are copied into a new model with level plus one and the picked id as pid. The last screen hands
 * back the filled model as its "model" result.
 */
package com.zenvirix.miaolaimiaowang.base.choose;

import java.io.Serializable;

/**
 * 多级选择
 */
public class CommonChooseLevelModel implements Serializable {
	private String first_level_name;//一级类别名称
	private String first_level_id;//一级类别id
	private String second_level_name;//二级类别名称
	private String second_level_id;//二级类别id
	private String third_level_name;//三级类别名称
	private String third_level_id;//三级类别id
	/**
	 * Level 0 fills the first pair of slots, 1 the second and 2 the third; any higher value
	 * matches no case in onItemClick and records nothing.
	 */
	private int level;//类别层级(0:一级，1:二级，2:三级)
	private String pid;//当前选择父类别的id

	/**
	 * Leaves level at its default of 0, so the first pick fills the first-level slot.
	 */
	public CommonChooseLevelModel() {
		super();
	}

	public CommonChooseLevelModel(int level) {
		super();
		this.level = level;
	}

	public String getFirst_level_name() {
		return first_level_name;
	}

	public void setFirst_level_name(String first_level_name) {
		this.first_level_name = first_level_name;
	}

	public String getFirst_level_id() {
		return first_level_id;
	}

	public void setFirst_level_id(String first_level_id) {
		this.first_level_id = first_level_id;
	}

	public String getSecond_level_name() {
		return second_level_name;
	}

	public void setSecond_level_name(String second_level_name) {
		this.second_level_name = second_level_name;
	}

	public String getSecond_level_id() {
		return second_level_id;
	}

	public void setSecond_level_id(String second_level_id) {
		this.second_level_id = second_level_id;
	}

	public String getThird_level_name() {
		return third_level_name;
	}

	public void setThird_level_name(String third_level_name) {
		this.third_level_name = third_level_name;
	}

	public String getThird_level_id() {
		return third_level_id;
	}

	public void setThird_level_id(String third_level_id) {
		this.third_level_id = third_level_id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
