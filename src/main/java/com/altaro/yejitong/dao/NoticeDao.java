/*
 * Stores and reads notices in the post_notice table through a DBHelper built from the caller's
 * Context. Each method gets a database from the helper, runs one statement and closes the database
 * before returning, so no connection is kept between calls. modifyIsDeleted hides a notice by
 * setting is_deleted, while delete removes rows outright. The two list queries and the unread
 * count skip rows whose is_deleted is not 0. The list queries sort lower is_read values first and,
 * within each group, the newest time first.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
	private DBHelper helper = null;

	public NoticeDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Removes all the given ids in one statement, with each id bound as a parameter; for example
	 * delete("a","b") builds "id in (?,?)" with params {"a","b"}.
	 */
	public void delete(String... ids) {
		String[] params = new String[ids.length];
		StringBuffer sb = new StringBuffer();
		// one "?" placeholder per id for the "in" clause
		if (ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				sb.append('?').append(',');
				params[i] = ids[i].toString();
			}
			// Drops the trailing comma left by the loop, turning "?,?," into "?,?".
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();

		db.delete("post_notice", "id in (" + sb.toString() + ")", params);

		db.close();
	}

	public void save(Notice notice) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The values bind by position to this column list, which differs from the column order the
		// read queries below expect.
		String sql = "insert into post_notice(id,title,catalog_id,time,web_path,is_read,is_deleted,read_num) values(?,?,?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { notice.getNoticeId(), notice.getTitle(), notice.getCatalogId(),
					notice.getTime(), notice.getWebPath(), notice.getIsRead(), notice.getIsDeleted(),
					notice.getReadNum() });
		} catch (SQLException e) {
			// The error is printed and swallowed, so the caller gets no signal that the row was
			// not stored; the database is still closed below.
			e.printStackTrace();
		}
		db.close();
	}

	public List<Notice> getNoticesByCatalogId(int catalogId) {
		List<Notice> notices = new ArrayList<Notice>();
		SQLiteDatabase db = helper.getWritableDatabase();

		// catalogId is bound as its decimal string.
		Cursor cursor = db.rawQuery(
				"select * from post_notice where catalog_id = ? and is_deleted = 0 order by is_read,time desc",
				new String[] { String.valueOf(catalogId) });

		try {
			while (cursor.moveToNext()) {
				// Positions 0–7 assume select * returns id, title, catalog_id, is_read, web_path,
				// time, is_deleted, read_num in that order (the table order, not the insert order).
				Notice notice = new Notice(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7));
				notices.add(notice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when building a Notice throws.
			cursor.close();
		}
		db.close();
		return notices;
	}

	public List<Notice> getAllNotices() {
		List<Notice> notices = new ArrayList<Notice>();
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from post_notice where is_deleted = 0 order by is_read,time desc", null);
		try {
			while (cursor.moveToNext()) {
				Notice notice = new Notice(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7));
				notices.add(notice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return notices;
	}

	/**
	 * Counts by stepping through every matching row; the order by clause does not change the
	 * total.
	 */
	public int getNoticesNotRead() {
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from post_notice where is_deleted = 0 and is_read = 0 order by is_read,time desc", null);

		int num = 0;
		try {
			while (cursor.moveToNext()) {
				num++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		db.close();
		return num;
	}

	/**
	 * Only rows with this id are changed; an unknown id updates nothing and raises no error.
	 */
	public void modifyIsRead(String id, int isRead) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_read", isRead);
		db.update("post_notice", cv, "id=?", new String[] { id });
		db.close();
	}

	public void modifyReadNum(String id, int readNum) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("read_num", readNum);
		db.update("post_notice", cv, "id=?", new String[] { id });
		db.close();
	}

	public void modifyIsDeleted(String id, int isDeleted) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_deleted", isDeleted);
		db.update("post_notice", cv, "id=?", new String[] { id });
		db.close();
	}

	/**
	 * Unlike the list queries, this does not filter on is_deleted, so a hidden notice is still
	 * returned; null means no row has the id.
	 */
	public Notice findById(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_notice where id = ?",
				new String[] { id });

		Notice notice = null;
		try {
			if (cursor.moveToNext()) {
				notice = new Notice(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		db.close();
		return notice;
	}

	/**
	 * Writes only title, time, web_path and is_read, so catalog_id, is_deleted and read_num keep
	 * their stored values.
	 */
	public void modify(Notice nt) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", nt.getTitle());
		cv.put("time", nt.getTime());
		cv.put("web_path", nt.getWebPath());
		cv.put("is_read", nt.getIsRead());
		db.update("post_notice", cv, "id=?", new String[] { nt.getNoticeId() });
		db.close();
	}
}
