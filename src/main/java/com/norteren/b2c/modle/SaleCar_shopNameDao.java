/*
 * Stores cart shops as rows of one SQLite table reached through the DbHelper instance, tagging
 * each row with the logged-in user's id on insert and reading rows back per user in id order.
 * Every call opens the database through the helper at the moment it runs. The three update methods
 * all go through the private update, which changes one column of the row whose id matches. The
 * check flag is kept as a string, and the checked count compares it with "true".
 */
package com.norteren.b2c.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the cart's shops (SaleCar_shopName), kept in the order they were inserted.
 */
public class SaleCar_shopNameDao {

	/**
	 * Set once in the constructor, and every query and write goes through it.
	 */
	private DbHelper helper = null;
	private static final String TABLENAME = "SaleCar_shopName";

	public SaleCar_shopNameDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/** Adds the shop for the logged-in user. */
	public void Insert(SaleCar_shopName shop) {
		ContentValues values = new ContentValues();
		values.put("shopId", shop.getSn_shopId());
		values.put("shopName", shop.getSn_Name());
		values.put("isCheck", shop.getSn_check());
		// The user id comes from the application at insert time, not from the shop object, so
		// QueryList finds this row only when called with that same id.
		values.put("userId", MyApplication.getInstance().getUserId_2());
		helper.getWritableDatabase().insert(TABLENAME, null, values);
	}

	public void Delete() {
		// There is no where clause, so this removes every row of the table for every user id.
		helper.getWritableDatabase().delete(TABLENAME, null, null);
	}

	public List<SaleCar_shopName> QueryList(String userId) {
		List<SaleCar_shopName> list = new ArrayList<SaleCar_shopName>();
		// Rows come back in ascending id order. A user with no rows gets an empty list, never
		// null.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select * from " + TABLENAME + " where userId = ? order by id", new String[] { userId });
		while (cursor.moveToNext()) {
			SaleCar_shopName shop = new SaleCar_shopName();
			// Columns are looked up by name on each row. getColumnIndex returns -1 for a column
			// the result does not have.
			shop.setId(cursor.getInt(cursor.getColumnIndex("id")));
			shop.setSn_shopId(cursor.getString(cursor.getColumnIndex("shopId")));
			shop.setSn_Name(cursor.getString(cursor.getColumnIndex("shopName")));
			shop.setSn_check(cursor.getString(cursor.getColumnIndex("isCheck")));
			list.add(shop);
		}
		cursor.close();
		return list;
	}

	public void updateChoose(int id, String isCheck) {
		update(id, "isCheck", isCheck);
	}

	/** Stores how many of the shop's goods are chosen. */
	public void updateMyShop(int id, String chooseCount) {
		update(id, "chooseCount", chooseCount);
	}

	public void updateShopMoney(int id, String shopMoney) {
		update(id, "shopMoney", shopMoney);
	}

	/** The number of checked shops. */
	public long getTrueCount() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts rows whose isCheck is exactly the string "true", with no userId condition, so it
		// counts across the whole table.
		return DatabaseUtils.queryNumEntries(db, TABLENAME, "isCheck = ?", new String[] { "true" });
	}

	/**
	 * The column name is used as given, so callers pass only fixed names. The id becomes the
	 * selection argument, and if no row has that id nothing changes.
	 */
	private void update(int id, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		helper.getWritableDatabase().update(TABLENAME, values, "id = ?", new String[] { String.valueOf(id) });
	}
}
