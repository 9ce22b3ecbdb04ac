/*
 * Wraps DBHelper in a process-wide singleton that stores, lists and deletes search keywords
 * grouped by a type string. getInstance must be called first, since it creates the shared static
 * helper that every other method uses. Each method opens the database, does its work and closes it
 * again, so no connection is held between calls.
 */
package com.zenvirix.miaolaimiaowang.base.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	private static final String TAG = DBManager.class.getSimpleName();

	/**
	 * 管理类的静态实例
	 */
	private static DBManager manager;

	/**
	 * 与数据库的连接类
	 */
	private static DBHelper helper;

	/**
	 * 禁止实例化,开放一个单例访问的外部从法
	 */
	private DBManager() {

	}

	/**
	 * 单例初始化静态方法
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static DBManager getInstance(Context context) {
		// The helper is built from the first caller's context only; contexts passed on later calls
		// are ignored.
		if (manager == null) {
			manager = new DBManager();
			helper = new DBHelper(context);
		}

		return manager;
	}

	/**
	 * 添加搜索记录
	 *
	 * @param keyWords
	 *            关键词
	 * @param type
	 *            类型
	 */
	public synchronized void addSearchHistory(String keyWords, String type) {

		// 输入为空不给提交
		if (TextUtils.isEmpty(keyWords))
			return;
		SQLiteDatabase db = helper.getWritableDatabase();

		// Looks for an existing row with the same keyword and type so a repeated search updates
		// that row instead of adding a duplicate; the update writes the same two values back.
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?", new String[]{keyWords, type}, null, null, null);

		ContentValues values = new ContentValues();
		values.put("keyWords", keyWords);
		values.put("type", type);
		if (cursor.getCount() > 0) {
			db.update(TableName.T_SEARCH_HISTORY, values, "keyWords = ? and type = ?", new String[]{keyWords, type});
		} else {
			db.insert(TableName.T_SEARCH_HISTORY, null, values);
		}

		cursor.close();
		// Closing here means the next call reopens the database through the helper.
		db.close();
	}

	/**
	 * 根据type来获得搜索历史记录
	 *
	 * @param type
	 *            类型
	 * @return 搜索历史记录集合
	 */
	public synchronized List<String> getSearchHistoryList(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// No ORDER BY is given, so rows come in whatever order SQLite returns; an unknown type
		// gives an empty list, never null.
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
		List<String> list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int keyWordsColumnIndex = cursor.getColumnIndex("keyWords");
				String words = cursor.getString(keyWordsColumnIndex);
				list.add(words);
			}
		}
		cursor.close();
		db.close();
		return list;

	}

	/**
	 * 根据type删除对应的搜索历史记录
	 * 
	 * @param type
	 *            类型
	 */
	public void deleteSearchHistoryByType(String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Deletes only when this count query finds rows for the type; unlike add and list, the two
		// delete methods are not synchronized.
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
		if (cursor.getCount() > 0) {
			db.delete(TableName.T_SEARCH_HISTORY, "type = ?", new String[]{type + ""});
		}
		cursor.close();
		db.close();
	}

	/**
	 * 按条件删除单个搜索记录
	 * 
	 * @param keyWords
	 * @param type
	 */
	public void deleteSingleSearchHistoryByType(String keyWords, String type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Removes the row matching both keyword and type; no match leaves the table unchanged.
		db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[]{keyWords, type});
		db.close();
	}



}
