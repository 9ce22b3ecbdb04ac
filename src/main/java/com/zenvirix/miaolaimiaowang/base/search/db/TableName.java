/*
 * Holds the table names shared by DBHelper's create statements and DBManager's queries.
 */
package com.zenvirix.miaolaimiaowang.base.search.db;

/**
 * @ClassName: TableName
 * @Description: 自定义类,主要 放置实体类 表名
 */
public class TableName {

	/**
	 * 搜索历史记录
	 */
	public static final String T_SEARCH_HISTORY = "t_search_history";
	public static final String T_LOGIN_HISTORY = "t_login_history";

}
