/*
 * Reads and writes two SQLite tables through a DBHelper built from the caller's Context. The
 * weblog table's rows are saved, listed and cleared as maps keyed "time", "content" and "name".
 * The log table's rows are updated, searched and read as ManagerLog values. Each method opens its
 * own database handle and closes it on its normal path, so no connection is held between calls and
 * the calls need no set order. save, getId, getLog and getLog1 print and swallow errors, while the
 * other methods let them propagate.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.altaro.yejitong.entity.ManagerLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * LOG日志表
 */
public class WebLogDao {
	/**
	 * The only field; every method asks it for a fresh database handle, so one dao instance can be
	 * reused across calls.
	 */
	private DBHelper helper;

	public WebLogDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/*
	 * 删除所有数据
	 */
	public void deleteall() {
		// Removes every weblog row with no condition; the log table is not touched.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from weblog";
		db.execSQL(sql);
		db.close();

	}

	/*
	 * 保存数据
	 */
	public void save(HashMap<String, String> mLog) {
		// Reads the row from a map using the same keys getLog returns, so a map read from getLog
		// can be saved back; the "time" value goes into the date column, and a missing key binds
		// null for that column.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into weblog(date,content,name) values(?,?,?)";
		try {
			db.execSQL(
					sql,
					new Object[] { mLog.get("time"), mLog.get("content"),
							mLog.get("name") });
		} catch (SQLException e) {
			// A failed insert is only printed; the method still closes the database and returns
			// normally, so the caller gets no sign that the row was not stored.
			e.printStackTrace();
		}

		db.close();
	}

	/**
	 * Writes date, content, type and state from the ManagerLog into the log row whose log_id
	 * equals mLog.getId(); if no row matches, nothing changes and no error is raised.
	 */
	public void modify(ManagerLog mLog) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("date", mLog.getDate());
		cv.put("content", mLog.getContent());
		cv.put("type", mLog.getType());
		cv.put("state", mLog.getState());
		String whereClause = "log_id=?";
		String[] whereArgs = { mLog.getId() + "" };
		db.update("log", cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Returns the first column of the first log row whose date matches searchText as a LIKE
	 * pattern, or 0 when none matches or the read fails; no wildcard is added here, so "abc"
	 * matches only a date equal to "abc", while "abc%" matches any date starting with it.
	 */
	public int getId(String searchText) {
		int logId = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from log where date like ?",
				new String[] { searchText });
		try {
			if (cursor.moveToNext()) {
				logId = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		return logId;
	}

	/**
	 * Returns the log rows whose date starts with searchText and whose type equals type, one
	 * ManagerLog each, or an empty list when none match; the % is appended here, so "abc" becomes
	 * the pattern "abc%", and type is bound as its decimal string, e.g. 3 becomes "3".
	 */
	public List<ManagerLog> searchLog(String searchText, int type) {
		List<ManagerLog> mLogs = new ArrayList<ManagerLog>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from log where date like ? and type = ?",
				new String[] { searchText + "%", String.valueOf(type) });
		while (cursor.moveToNext()) {
			// Reads columns 0 to 5 by position, so the arguments depend on the log table's column
			// order; a change to that order or to the ManagerLog constructor must be made in both
			// places.
			ManagerLog mLog = new ManagerLog(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
			mLogs.add(mLog);
		}
		cursor.close();
		db.close();
		return mLogs;
	}

	/**
	 * Returns the content column (index 2) of the log row with the given log_id, or null when
	 * there is none; the Log.d calls only print the row's fields, and a null logId is bound as the
	 * text "null".
	 */
	public String find(Integer logId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from log where log_id = ?",
				new String[] { String.valueOf(logId) });
		if (cursor.moveToNext()) {
			db.close();
			Log.d("TAG", "logId" + logId);
			Log.d("TAG", "date" + cursor.getString(1));
			Log.d("TAG", "content" + cursor.getString(2));
			Log.d("TAG", "type" + cursor.getString(3));
			String content = cursor.getString(2);
			cursor.close();
			return content;
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
	 * Lists every weblog row with log_id of 0 or more, each as a map keyed like save's input and
	 * read from columns 1 to 3 by position; if reading fails partway, the error is printed and the
	 * maps gathered so far are returned.
	 */
	public List<HashMap<String, String>> getLog() {
		List<HashMap<String, String>> mLogs = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();// 可读模式
		Cursor cursor = db.rawQuery("select * from weblog where log_id >= ?",
				new String[] { "0" });
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> mLog = new HashMap<String, String>();
				mLog.put("time", cursor.getString(1));
				mLog.put("content", cursor.getString(2));
				mLog.put("name", cursor.getString(3));
				mLogs.add(mLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();// 关闭连接
		return mLogs;
	}

	/**
	 * Same listing as getLog but shortened for display: a 25-character content becomes its first
	 * 18 characters plus "...", 21 in all, while content of exactly 18 is kept whole; a null
	 * content makes length() throw, and the catch below ends the list at that row.
	 */
	public List<HashMap<String, String>> getLog1() {
		List<HashMap<String, String>> mLogs = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();// 可读模式
		Cursor cursor = db.rawQuery("select * from weblog where log_id >= ?",
				new String[] { "0" });
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> mLog = new HashMap<String, String>();
				mLog.put("time", cursor.getString(1));
				// 内容过长时截断为18个字符并加省略号
				if (cursor.getString(2).length() > 18) {
					String str = cursor.getString(2).substring(0, 18) + "...";
					mLog.put("content", str);
				} else {
					mLog.put("content", cursor.getString(2));
				}
				mLog.put("name", cursor.getString(3));
				mLogs.add(mLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();// 关闭连接
		return mLogs;
	}
}
