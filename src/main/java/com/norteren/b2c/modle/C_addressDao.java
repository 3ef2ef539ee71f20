/*
 * Reads and writes delivery addresses in the C_address table through the shared DbHelper. Each
 * public method opens the database, runs one statement or query and closes it again, so no
 * connection is kept between calls. The private query method turns each cursor row into a
 * C_address.
 */
package com.norteren.b2c.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norteren.b2c.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the delivery addresses (C_address). Each method closes the database before
 * returning.
 */
public class C_addressDao {

	private DbHelper helper = null;
	private static final String TABLENAME = "C_address";

	public C_addressDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * The id is not written, so SQLite assigns the next AUTOINCREMENT value. The status is stored
	 * as given, so inserting with "1" leaves any other row's "1" in place.
	 */
	public void Insert(C_address address) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lock_man", address.getLock_man());
		values.put("lock_phone", address.getLock_phone());
		values.put("city", address.getCity());
		values.put("lock_address", address.getLock_address());
		values.put("status", address.getStatus());
		db.insert(TABLENAME, null, values);
		db.close();
	}

	/**
	 * Makes the address with this id the default one (status "1") and the others not.
	 */
	public void updateStatus(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One statement rewrites every row. With rows 1, 2 and 3 and id "2", row 2 gets '1' and
		// rows 1 and 3 get '0'. An id that matches no row leaves every row at '0'.
		db.execSQL("update " + TABLENAME + " set status = case when id = ? then '1' else '0' end", new Object[] { id });
		db.close();
	}

	public List<C_address> Query() {
		return query("select * from " + TABLENAME, null);
	}

	/**
	 * The first address with this status; an empty address (all fields null) when there is none.
	 */
	public C_address objQueryByStatus(String status) {
		List<C_address> list = query("select * from " + TABLENAME + " where status = ?", new String[] { status });
		// The empty object lets callers use the getters without a null check; a missing address
		// shows up as null fields.
		return list.isEmpty() ? new C_address() : list.get(0);
	}

	/**
	 * The address with this id; an empty address (all fields null) when there is none.
	 */
	public C_address objQueryByID(String id) {
		List<C_address> list = query("select * from " + TABLENAME + " where id = ?", new String[] { id });
		return list.isEmpty() ? new C_address() : list.get(0);
	}

	private List<C_address> query(String sql, String[] args) {
		List<C_address> list = new ArrayList<C_address>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// args is null for the unfiltered query. The cursor is closed before the database, so it
		// never outlives its connection.
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			C_address address = new C_address();
			address.setId(cursor.getString(cursor.getColumnIndex("id")));
			address.setLock_man(cursor.getString(cursor.getColumnIndex("lock_man")));
			address.setLock_phone(cursor.getString(cursor.getColumnIndex("lock_phone")));
			address.setCity(cursor.getString(cursor.getColumnIndex("city")));
			address.setLock_address(cursor.getString(cursor.getColumnIndex("lock_address")));
			address.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			list.add(address);
		}
		cursor.close();
		db.close();
		return list;
	}
}
