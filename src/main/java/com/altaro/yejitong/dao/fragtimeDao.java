/*
 * Holds one last-refresh time string in the fragtime table. gettime reads the time column of the
 * first row the query yields, save inserts a row, and update overwrites the time in every row. The
 * table therefore holds a single value only if save is used while gettime returns null and update
 * is used afterwards.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 交接班信息最后刷新的时间，只存一个值
 */
public class fragtimeDao {
	private DBHelper helper;

	public fragtimeDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 取出时间，未保存过时返回null
	 */
	public String gettime() {
		String time = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select time from fragtime", null);
		try {
			if (cursor.moveToNext()) {
				time = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return time;
	}

	public void save(String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("time", time);
		db.insert("fragtime", null, cv);
		db.close();
	}

	public void update(String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("time", time);
		// A null where clause applies the change to every row; on an empty table nothing is
		// written.
		db.update("fragtime", cv, null, null);
		db.close();
	}
}
