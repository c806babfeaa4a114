/*
 * Keeps saved posts in the SQLite table collection, one row per post keyed by a string id, with
 * title, net_path, an integer type and col_time. save inserts a row, find and getCollections map
 * rows back into PostCollection by column position, and delete removes rows by id. Each method
 * opens the database through DBHelper and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.PostCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Dao
 */
public class CollectionDao {
	private DBHelper helper;

	public CollectionDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除
	 */
	public void delete(String... ids) {
		String[] model = new String[ids.length];
		StringBuffer sb = new StringBuffer();
		if (ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				// Same placeholder building as the other DAOs: ids "a" and "b" give "id in (?,?)"
				// with those two strings as arguments.
				sb.append('?').append(',');
				model[i] = ids[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}

		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("collection", "id in (" + sb.toString() + ")", model);
		db.close();
	}

	/**
	 * 添加
	 */
	public void save(PostCollection pc) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into collection(id,title,net_path,type,col_time) values(?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { pc.getPostId(),pc.getTitle(), pc.getNetPath() ,pc.getType(), pc.getTime() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 查找收藏信息，不存在时返回null
	 */
	public PostCollection find(String postId) {
		PostCollection pc;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from collection where id = ?",
				new String[] { postId });
		if (cursor.moveToNext()) {
			db.close();
			// Positions 0 to 4 map to id, title, net_path, type and col_time, matching the column
			// list used by save.
			pc = new PostCollection(cursor.getString(0),cursor.getString(1),
					cursor.getString(2),cursor.getInt(3),cursor.getString(4));
		} else {
			db.close();
			pc = null;
		}
		cursor.close();
		return pc;
	}
	
	/**
	 * 收藏的所有信息
	 */
	public List<PostCollection> getCollections() {
		List<PostCollection> pcs = new ArrayList<PostCollection>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back sorted by col_time in descending order.
		Cursor cursor=db.rawQuery("select * from collection order by col_time desc", null);		
		try {
			while (cursor.moveToNext()) {				
				PostCollection pc = new PostCollection(cursor.getString(0),cursor.getString(1),
						cursor.getString(2),cursor.getInt(3),cursor.getString(4));
				pcs.add(pc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		db.close();
		return pcs;
	}
}
