/*
 * Keeps satisfaction survey questions in the member_evaluate table. Each call opens its own
 * database through the helper, runs one statement and closes it again, so no connection is held
 * between calls. modifyScore changes only the score of one row, and delete removes any number of
 * rows in one statement.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.MemberEvaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调研题
 */
public class MemberEvaluateDao {
	private DBHelper helper;

	public MemberEvaluateDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除指定的调研题
	 */
	public void delete(Integer... ids) {
		// One placeholder is built per id: ids 3 and 7 give args {"3","7"} and, once the trailing
		// comma is removed, the clause id in (?,?); with no ids the clause is id in () and args is
		// empty.
		String[] args = new String[ids.length];
		StringBuffer sb = new StringBuffer();
		if (ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				sb.append('?').append(',');
				args[i] = ids[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("member_evaluate", "id in (" + sb.toString() + ")", args);
		db.close();
	}

	/**
	 * 添加调研题
	 */
	public void save(MemberEvaluate me) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into member_evaluate(id,title,score) values(?,?,?)";
		try {
			// If the database rejects the insert, the exception is only printed; the database is
			// still closed and the caller is not told.
			db.execSQL(sql, new Object[] { me.getId(), me.getTitle(), me.getScore() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 更改评分
	 */
	public void modifyScore(int id, int score) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("score", score);
		db.update("member_evaluate", cv, "id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * 获取所有调研题
	 */
	public List<MemberEvaluate> getAllMemberEvaluates() {
		List<MemberEvaluate> mes = new ArrayList<MemberEvaluate>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from member_evaluate", null);
		try {
			while (cursor.moveToNext()) {
				// select * is used, so positions 0, 1 and 2 depend on the table listing id, title
				// and score in that order.
				mes.add(new MemberEvaluate(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return mes;
	}
}
