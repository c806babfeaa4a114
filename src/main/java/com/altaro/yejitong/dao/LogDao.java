/*
 * Handles inserts and reads on the log table and inherits WebLogDao's other methods. Inserts leave
 * out log_id so SQLite assigns it. Reads go through findList or findColumn, which open and close a
 * handle per call and map columns by position.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ManagerLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 店长日志表log，log_id由数据库生成；modify、getId、searchLog、find 沿用 WebLogDao
 */
public class LogDao extends WebLogDao {
	/**
	 * This class's own helper on branch.db, used by every method below.
	 */
	private DBHelper helper;

	public LogDao(Context context) {
		super(context);
		this.helper = new DBHelper(context);
	}

	/*
	 * 保存日志
	 */
	public void save(ManagerLog mLog) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// log_id is left out so the autoincrement column numbers each new row.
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
	 * 某类型的所有日志，按保存的先后
	 */
	public List<ManagerLog> getLog(int type) {
		// The type is bound as text; integer affinity converts it for the comparison, so 2 becomes
		// "2" and matches rows with type 2.
		return findList("select * from log where type = ?", new String[] { String.valueOf(type) });
	}

	/**
	 * 日志的onphoneid，没有时返回null
	 */
	public String findonphoneid(int logId) {
		// Returns null when no row has that log_id.
		return findColumn("onphoneid", logId);
	}

	/**
	 * column is concatenated into the SQL, so it must be a real column name from a caller, and
	 * only logId is bound; since log_id is unique, at most one row is read.
	 */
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
				// Positions follow DBHelper's log table: 0 log_id, 1 date, 2 content, 3 type, 4
				// state, 5 onphoneid.
				mLogs.add(new ManagerLog(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
			}
		} catch (Exception e) {
			// A row that fails to read ends the loop, and the rows read before it are still
			// returned.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return mLogs;
	}
}
