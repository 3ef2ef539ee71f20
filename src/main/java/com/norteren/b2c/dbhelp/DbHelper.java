/*
 * Creates one shared SQLite helper for b2c.db, whose tables hold the area list, the cart's shops
 * and goods, delivery addresses and search history. Every DAO gets the helper through getInstance,
 * so they all share it and its cached database connection.
 */
package com.norteren.b2c.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: areas, search history, the cart and addresses.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "b2c.db";
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot build two
	 * helpers. The application context is kept so the singleton does not hold the activity that
	 * asked first.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when b2c.db does not yet exist. The column names here are the exact strings
		// that the DAOs read and write.
		db.execSQL("CREATE TABLE Tab_city (id INTEGER PRIMARY KEY AUTOINCREMENT, province TEXT, parentId TEXT, discrict TEXT, childId TEXT, uid TEXT)");
		db.execSQL("CREATE TABLE SaleCar_shopName (id INTEGER PRIMARY KEY AUTOINCREMENT, shopId TEXT, shopName TEXT, isCheck TEXT, chooseCount TEXT, shopMoney TEXT, userId TEXT)");
		db.execSQL("CREATE TABLE SaleCar_goodsList (id INTEGER PRIMARY KEY AUTOINCREMENT, carId TEXT, prodId TEXT, shopId TEXT, prodName TEXT, prodPrice TEXT, prodCount INTEGER, prodStore TEXT, nid TEXT, prodModle TEXT, zp TEXT, isChoose TEXT, userId TEXT)");
		db.execSQL("CREATE TABLE C_address (id INTEGER PRIMARY KEY AUTOINCREMENT, lock_man TEXT, lock_phone TEXT, city TEXT, lock_address TEXT, status TEXT)");
		db.execSQL("CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, history TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
