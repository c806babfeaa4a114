package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ManagerLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 店长日志表log，log_id由数据库生成
 */
public class LogDao {
	private DBHelper helper;

	public LogDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/*
	 * 保存日志
	 */
	public void save(ManagerLog mLog) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into log(date,content,type,state,onphoneid) values(?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { mLog.getDate(), mLog.getContent(), mLog.getType(), mLog.getState(),
					mLog.getOnphoneid() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 按log_id更改日期、内容、类型和状态
	 */
	public void modify(ManagerLog mLog) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("date", mLog.getDate());
		cv.put("content", mLog.getContent());
		cv.put("type", mLog.getType());
		cv.put("state", mLog.getState());
		db.update("log", cv, "log_id=?", new String[] { mLog.getId() + "" });
		db.close();
	}

	/**
	 * 日期匹配的第一条日志的log_id，没有时为0
	 */
	public int getId(String searchText) {
		int logId = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from log where date like ?", new String[] { searchText });
		try {
			if (cursor.moveToNext()) {
				logId = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return logId;
	}

	/**
	 * 某类型的所有日志，按保存的先后
	 */
	public List<ManagerLog> getLog(int type) {
		return findList("select * from log where type = ?", new String[] { String.valueOf(type) });
	}

	/**
	 * 某天（日期前缀）某类型的日志
	 */
	public List<ManagerLog> searchLog(String searchText, int type) {
		return findList("select * from log where date like ? and type = ?",
				new String[] { searchText + "%", String.valueOf(type) });
	}

	/**
	 * 日志内容，没有时返回null
	 */
	public String find(Integer logId) {
		return findColumn("content", logId);
	}

	/**
	 * 日志的onphoneid，没有时返回null
	 */
	public String findonphoneid(int logId) {
		return findColumn("onphoneid", logId);
	}

	private String findColumn(String column, Integer logId) {
		String value = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + column + " from log where log_id = ?",
				new String[] { String.valueOf(logId) });
		try {
			if (cursor.moveToNext()) {
				value = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return value;
	}

	private List<ManagerLog> findList(String sql, String[] args) {
		List<ManagerLog> mLogs = new ArrayList<ManagerLog>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				mLogs.add(new ManagerLog(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return mLogs;
	}
}
