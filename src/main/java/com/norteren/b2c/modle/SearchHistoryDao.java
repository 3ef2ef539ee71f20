/*
 * Keeps search words in one table. They are read newest first by descending id, counted per word,
 * appended one at a time and cleared all at once. Insert adds a row even when the word is already
 * stored, so a caller that wants one row per word checks getCount before inserting.
 */
package com.norteren.b2c.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norteren.b2c.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the search history of HomeSearchActivity.
 */
public class SearchHistoryDao {

	private DbHelper helper = null; // 数据库帮助类
	private static final String TABLENAME = "search_history";

	public SearchHistoryDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * 查询全部搜索记录，最新的在前
	 */
	public List<SearchAutoData> Query() {
		List<SearchAutoData> list = new ArrayList<SearchAutoData>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the history column is selected, so index 0 is that column. An empty table gives an
		// empty list.
		Cursor cursor = db.rawQuery("select history from " + TABLENAME + " order by id desc", null);
		while (cursor.moveToNext()) {
			SearchAutoData data = new SearchAutoData();
			data.setHistory(cursor.getString(0));
			list.add(data);
		}
		cursor.close();
		return list;
	}

	/**
	 * 某个搜索词已存的条数
	 */
	public long getCount(String history) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns 0 for a word that was never stored, which lets a caller decide whether to insert
		// it.
		return DatabaseUtils.queryNumEntries(db, TABLENAME, "history = ?", new String[] { history });
	}

	public void Insert(SearchAutoData data) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("history", data.getHistory());
		db.insert(TABLENAME, null, values);
	}

	/**
	 * 清空搜索记录
	 */
	public void Delete() {
		helper.getWritableDatabase().delete(TABLENAME, null, null);
	}
}
