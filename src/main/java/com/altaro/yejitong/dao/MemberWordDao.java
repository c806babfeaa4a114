/*
 * Keeps member talk scripts in member_word, keyed by a string id and grouped by an int catalog id.
 * Each method opens the database, runs one statement and closes it. findById and the two list
 * queries map rows with the same column order (id, title, catalog_id, time), and the list queries
 * share findList. modify rewrites every column except id, so the caller must pass a complete
 * MemberWord.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.MemberWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员话术
 */
public class MemberWordDao {
	private DBHelper helper;

	public MemberWordDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除话术
	 */
	public void delete(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("member_word", "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 添加话术
	 */
	public void save(MemberWord mw) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into member_word(id,title,catalog_id,time) values(?,?,?,?)";
		try {
			// If the database rejects the insert, the exception is only printed and the caller is
			// not told.
			db.execSQL(sql, new Object[] { mw.getId(), mw.getTitle(), mw.getCatalogId(), mw.getTime() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 更改话术
	 */
	public void modify(MemberWord mw) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", mw.getTitle());
		cv.put("catalog_id", mw.getCatalogId());
		cv.put("time", mw.getTime());
		// Rows are matched by id; if no row has that id, nothing changes and no error is raised.
		db.update("member_word", cv, "id=?", new String[] { mw.getId() });
		db.close();
	}

	/**
	 * 根据id查询话术，不存在时返回null
	 */
	public MemberWord findById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from member_word where id = ?", new String[] { id });
		MemberWord mw = null;
		try {
			// Only the first matching row is used; an empty result leaves mw null.
			if (cursor.moveToNext()) {
				mw = new MemberWord(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return mw;
	}

	public List<MemberWord> getAllWords() {
		// args is null because this statement has no placeholders.
		return findList("select * from member_word", null);
	}

	/**
	 * 根据目录Id查询话术
	 */
	public List<MemberWord> getWordsByCatalogId(int catalogId) {
		return findList("select * from member_word where catalog_id = ?",
				new String[] { String.valueOf(catalogId) });
	}

	/**
	 * Shared by both list queries. rawQuery binds only string arguments, so callers convert ints
	 * first; catalog id 5 is passed as "5".
	 */
	private List<MemberWord> findList(String sql, String[] args) {
		List<MemberWord> mws = new ArrayList<MemberWord>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				mws.add(new MemberWord(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return mws;
	}
}
