/*
 * Stores and reads product posts in the post_product table, in the same way the notice storage
 * does but without is_deleted or read_num, so no query filters out hidden rows. Each method gets a
 * database from the helper, runs one statement and closes the database before returning. The
 * catalog list is ordered by time alone, newest first, and getAllPostProducts applies no order at
 * all.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.PostProduct;

import java.util.ArrayList;
import java.util.List;

public class PostProductDao {
	private DBHelper helper = null;

	public PostProductDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Removes all the given ids in one statement; for example three ids give "id in (?,?,?)" with
	 * the ids as its parameters.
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
			// Drops the trailing comma the loop leaves after the last placeholder.
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();

		db.delete("post_product", "id in (" + sb.toString() + ")", params);

		db.close();
	}

	public void save(PostProduct pp) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The values bind by position to this column list, which differs from the column order the
		// read queries expect.
		String sql = "insert into post_product(id,title,catalog_id,time,web_path,is_read) values(?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { pp.getPpId(), pp.getTitle(), pp.getCatalogId(), pp.getTime(),
					pp.getWebPath(), pp.getIsRead() });
		} catch (SQLException e) {
			// The error is printed and swallowed, so the caller cannot tell whether the row was
			// stored.
			e.printStackTrace();
		}
		db.close();
	}

	public List<PostProduct> getPostProductsByCatalogId(int catalogId) {
		List<PostProduct> pps = new ArrayList<PostProduct>();
		SQLiteDatabase db = helper.getWritableDatabase();

		// Sorted only by time, newest first, with no grouping of unread rows.
		Cursor cursor = db.rawQuery("select * from post_product where catalog_id = ? order by time desc",
				new String[] { String.valueOf(catalogId) });

		try {
			while (cursor.moveToNext()) {
				// Positions 0–5 assume select * returns id, title, catalog_id, is_read, web_path,
				// time in that order (the table order, not the insert order).
				PostProduct pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				pps.add(pp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cursor is closed after the try instead of in a finally; because the catch absorbs
		// any Exception from reading rows, this line is still reached.
		cursor.close();
		db.close();
		return pps;
	}

	public List<PostProduct> getAllPostProducts() {
		List<PostProduct> pps = new ArrayList<PostProduct>();
		SQLiteDatabase db = helper.getWritableDatabase();

		// No filter and no order by, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery("select * from post_product", null);
		try {
			while (cursor.moveToNext()) {
				PostProduct pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				pps.add(pp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return pps;
	}

	/**
	 * Counts unread rows by stepping through the cursor one row at a time.
	 */
	public int getPostProductsNotRead() {
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from post_product where is_read = 0", null);

		int num = 0;
		try {
			while (cursor.moveToNext()) {
				num++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cursor.close();
		db.close();
		return num;
	}

	public void modifyIsRead(String id, int isRead) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_read", isRead);
		db.update("post_product", cv, "id=?", new String[] { id });
		db.close();
	}

	/**
	 * Null means no row has the id; if several rows share it, only the first is used.
	 */
	public PostProduct findById(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_product where id = ?",
				new String[] { id });

		PostProduct pp = null;
		try {
			if (cursor.moveToNext()) {
				pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		db.close();
		return pp;
	}

	/**
	 * Writes title, time, web_path and is_read, and leaves catalog_id unchanged.
	 */
	public void modify(PostProduct pp) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", pp.getTitle());
		cv.put("time", pp.getTime());
		cv.put("web_path", pp.getWebPath());
		cv.put("is_read", pp.getIsRead());
		db.update("post_product", cv, "id=?", new String[] { pp.getPpId() });
		db.close();
	}
}
