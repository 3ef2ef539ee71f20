/*
 * Stores the cart's goods in the local SaleCar_goodsList table and reads them back as
 * SaleCar_goodsList objects. Every select goes through query, which filters on one column and
 * sorts by id, so lists come back in insertion order. Every single-column change goes through
 * update. No method here closes the database, so each call reuses the helper's cached open
 * connection.
 */
package com.norteren.b2c.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the cart's goods (SaleCar_goodsList), kept in the order they were inserted.
 */
public class SaleCar_goodsListDao {

	private DbHelper helper = null;
	private static final String TABLENAME = "SaleCar_goodsList";

	public SaleCar_goodsListDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/** Adds the goods for the logged-in user. */
	public void Insert(SaleCar_goodsList goods) {
		// The row id is left to AUTOINCREMENT. userId comes from the application's current user,
		// not from the goods, and isChoose is stored exactly as the goods holds it.
		ContentValues values = new ContentValues();
		values.put("carId", goods.getSc_carId());
		values.put("prodId", goods.getSc_prodId());
		values.put("shopId", goods.getSc_shopId());
		values.put("prodName", goods.getSc_prodName());
		values.put("prodPrice", goods.getSc_prodPrice());
		values.put("prodCount", goods.getProdCount());
		values.put("prodStore", goods.getSc_prodStore());
		values.put("nid", goods.getSc_nid());
		values.put("prodModle", goods.getSc_prodModle());
		values.put("zp", goods.getSc_zp());
		values.put("isChoose", goods.getSc_isChoose());
		values.put("userId", MyApplication.getInstance().getUserId_2());
		helper.getWritableDatabase().insert(TABLENAME, null, values);
	}

	/**
	 * With no where clause, this removes every row for every user.
	 */
	public void Delete() {
		helper.getWritableDatabase().delete(TABLENAME, null, null);
	}

	public List<SaleCar_goodsList> QueryList(String userId) {
		return query("userId = ?", userId);
	}

	public List<SaleCar_goodsList> QueryIsChoose(String isChoose) {
		return query("isChoose = ?", isChoose);
	}

	/** The chosen goods, whose cart ids go to the server to be deleted. */
	public List<SaleCar_goodsList> QueryCid() {
		// Returns the same rows as QueryIsChoose("true").
		return query("isChoose = ?", "true");
	}

	/** The goods of each shop, one list per shop in the shops' order. */
	public List<List<SaleCar_goodsList>> childList(List<SaleCar_shopName> shopList) {
		// Runs one query per shop, matched on shopId only, not userId. A shop with no goods gets
		// an empty inner list, so the outer list has one entry per shop and index i lines up with
		// shopList.
		List<List<SaleCar_goodsList>> childList = new ArrayList<List<SaleCar_goodsList>>();
		for (int i = 0; i < shopList.size(); i++) {
			childList.add(query("shopId = ?", shopList.get(i).getSn_shopId()));
		}
		return childList;
	}

	public void updateChoose(int id, String isChoose) {
		update("isChoose", isChoose, "id = ?", String.valueOf(id));
	}

	/**
	 * Changes every goods of the shop at once, so choosing a shop chooses all of its goods.
	 */
	public void updateChooseByShopId(int shopId, String isChoose) {
		update("isChoose", isChoose, "shopId = ?", String.valueOf(shopId));
	}

	public void updateProdCount(int id, int prodCount) {
		// The count is written as text into the INTEGER column. SQLite's integer affinity stores
		// it as a number, and query reads it back with getInt.
		update("prodCount", String.valueOf(prodCount), "id = ?", String.valueOf(id));
	}

	public long getCount() {
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLENAME);
	}

	public long getTrueCount() {
		// Counts only rows whose isChoose is exactly "true"; any other value, including null,
		// counts as not chosen.
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLENAME, "isChoose = ?", new String[] { "true" });
	}

	/** The number of chosen goods of the shop. */
	public long getTrueCountByShopId(String shopId) {
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLENAME, "isChoose = ? and shopId = ?",
				new String[] { "true", shopId });
	}

	/**
	 * Writes value into column for every row that matches where, with its single ? bound to arg. A
	 * where that matches no row changes nothing.
	 */
	private void update(String column, String value, String where, String arg) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		helper.getWritableDatabase().update(TABLENAME, values, where, new String[] { arg });
	}

	private List<SaleCar_goodsList> query(String where, String value) {
		List<SaleCar_goodsList> list = new ArrayList<SaleCar_goodsList>();
		// where must contain exactly one ?, which is bound to value. The cursor is closed before
		// returning, but the database stays open for the next call.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select * from " + TABLENAME + " where " + where + " order by id", new String[] { value });
		while (cursor.moveToNext()) {
			SaleCar_goodsList goods = new SaleCar_goodsList();
			goods.setId(cursor.getInt(cursor.getColumnIndex("id")));
			goods.setSc_carId(cursor.getString(cursor.getColumnIndex("carId")));
			goods.setSc_prodId(cursor.getString(cursor.getColumnIndex("prodId")));
			goods.setSc_shopId(cursor.getString(cursor.getColumnIndex("shopId")));
			goods.setSc_prodName(cursor.getString(cursor.getColumnIndex("prodName")));
			goods.setSc_prodPrice(cursor.getString(cursor.getColumnIndex("prodPrice")));
			goods.setProdCount(cursor.getInt(cursor.getColumnIndex("prodCount")));
			goods.setSc_prodStore(cursor.getString(cursor.getColumnIndex("prodStore")));
			goods.setSc_nid(cursor.getString(cursor.getColumnIndex("nid")));
			goods.setSc_prodModle(cursor.getString(cursor.getColumnIndex("prodModle")));
			goods.setSc_zp(cursor.getString(cursor.getColumnIndex("zp")));
			goods.setSc_isChoose(cursor.getString(cursor.getColumnIndex("isChoose")));
			list.add(goods);
		}
		cursor.close();
		return list;
	}
}
