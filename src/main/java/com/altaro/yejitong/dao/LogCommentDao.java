/*
 * Stores and reads log_comment rows, with each call opening and closing its own database handle.
 * Save logs and ignores SQL errors, and the lookup returns an empty list, never null, when nothing
 * matches.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.LogComment;

import java.util.ArrayList;

/**
 * 日志评论
 */
public class LogCommentDao {
	private DBHelper helper;

	public LogCommentDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 保存一条评论
	 */
	public void save(LogComment lc) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into log_comment(id,onphoneid,content,time,user_name,state) values(?,?,?,?,?,?)";
		try {
			// Values are bound in the same order as the column list in sql.
			db.execSQL(sql, new Object[] { lc.getId(), lc.getOnphoneid(), lc.getContent(), lc.getTime(),
					lc.getUserName(), lc.getState() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 某条日志的所有评论，按保存的先后
	 */
	public ArrayList<LogComment> findonphoneid(String onphoneid) {
		ArrayList<LogComment> lcs = new ArrayList<LogComment>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// select * reads by position, so the LogComment arguments must follow the table order: id,
		// onphoneid, content, time, user_name, state.
		Cursor cursor = db.rawQuery("select * from log_comment where onphoneid = ?", new String[] { onphoneid });
		try {
			while (cursor.moveToNext()) {
				lcs.add(new LogComment(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		// Closing the handle here means each call pays the cost of reopening the database.
		db.close();
		return lcs;
	}
}
