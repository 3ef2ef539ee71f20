/*
 * Keeps province and district rows in the SQLite table Tab_city through the DbHelper from
 * DbHelper.getInstance. Rows come in one at a time or as a batch inside one transaction, and
 * Delete wipes them all. Queries match exact province or district text, list distinct provinces,
 * or return everything. Each query maps rows into AddressChange objects carrying province,
 * parentId, discrict and childId. The uid column is always written as the literal "uid" and is
 * never read back.
 */
package com.norteren.b2c.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norteren.b2c.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressChangeDao {

	private DbHelper helper = null; // 数据库帮助类
	private static final String TABLENAME = "Tab_city";

	public AddressChangeDao(Context context) {

		helper = DbHelper.getInstance(context);
	}

	/**
	 * 数据批量添加
	 * 
	 * @param addresslist
	 */
	public void inertOrUpdateDateBatch(List<AddressChange> addresslist) {

		// Every row from insertData is committed together, or none is. An exception thrown during
		// the loop is printed, and endTransaction then runs without the success mark, which rolls
		// the batch back. An empty list commits nothing.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();// 开始事务
		try {
			for (int i = 0; i < addresslist.size(); i++) {
				insertData(addresslist.get(i));
			}
			// SQLiteDatabase.insert returns -1 instead of throwing when a row fails, so such a row
			// does not stop the commit.
			db.setTransactionSuccessful();// 设置事务处理成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();// 结束事务
			db.close();
		}
	}

	/**
	 * 批量添加数据方法
	 * 
	 * @param addressCate
	 */
	private void insertData(AddressChange addressCate) {

		// Gets its database through helper again and leaves closing it to inertOrUpdateDateBatch.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("province", addressCate.getProvince());
		values.put("parentId", addressCate.getParentId());
		values.put("discrict", addressCate.getDiscrict());
		values.put("childId", addressCate.getChildId());
		// Fills the uid column with the fixed text "uid" for every row.
		values.put("uid", "uid");
		db.insert(TABLENAME, null, values);

	}

	/**
	 * Inserts one row and returns its row id cast to int. It returns -1 when the insert fails or
	 * throws, because the exception is swallowed.
	 */
	public int Insert(AddressChange addressCate) {
		SQLiteDatabase db=null;
		int rowId = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("province", addressCate.getProvince());
			values.put("parentId", addressCate.getParentId());
			values.put("discrict", addressCate.getDiscrict());
			values.put("childId", addressCate.getChildId());
			values.put("uid", "uid");
			rowId = (int)db.insert(TABLENAME, null, values);	
			
		} catch (Exception e) {
		}finally{
			if(db != null){
				db.close();
			}
		}
		
		return rowId;
	}

	/**
	 * Removes every row of Tab_city; the table itself stays.
	 */
	public void Delete() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String delete = "delete from " + TABLENAME;
		db.execSQL(delete);
	}

	

	/**
	 * 按区县查询
	 * 
	 * @param discrict
	 * @return
	 */
	public List<AddressChange> QueryPid(String discrict) {
		List<AddressChange> list = new ArrayList<AddressChange>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from " + TABLENAME + " where discrict = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { discrict });
			while (cursor.moveToNext()) {
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor
						.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor
						.getColumnIndex("childId")));
				list.add(cityCate);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 按省份查询
	 * 
	 * @param province
	 * @return
	 */
	public List<AddressChange> QueryCid(String province) {
		// Same mapping as QueryPid, but it filters on the province column.
		List<AddressChange> list = new ArrayList<AddressChange>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from " + TABLENAME + " where province = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { province });
			while (cursor.moveToNext()) {
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor
						.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor
						.getColumnIndex("childId")));
				list.add(cityCate);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * 查询所有省份（去重）
	 * 
	 * @param uid
	 * @return
	 */
	public List<AddressChange> QueryParent(String uid) {
		// Returns one entry per distinct province, with only province filled in; the other fields
		// keep their defaults.
		List<AddressChange> list = new ArrayList<AddressChange>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();			
			String sql = "select DISTINCT province from " + TABLENAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));				
				list.add(cityCate);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * 查询全部数据
	 * 
	 * @param uid
	 */

	public List<AddressChange> Query(String uid) {
		// Returns every row in table order, with all four columns mapped. It returns an empty list
		// when the table is empty or the query fails.
		List<AddressChange> list = new ArrayList<AddressChange>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase(); // 获得一个数据库
			String sql = "select * from " + TABLENAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor
						.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor
						.getColumnIndex("childId")));
				list.add(cityCate);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");

		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

}
