/*
 * Holds a queue of requests in the offline table. save appends a type and a json body, getOfflines
 * returns all of them lowest id first, getOfflineById fetches one, and delete removes one once it
 * has been handled. The database assigns the id, so an entry only carries its id once it is read
 * back.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Offline;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线请求队列
 */
public class OfflineDao {
	private DBHelper helper;

	public OfflineDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 保存一条离线请求，id由数据库生成
	 */
	public void save(Offline ol) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", ol.getType());
		cv.put("json", ol.getJson());
		// No id is put in cv, so the passed object's id is ignored; the row id returned by insert
		// is discarded.
		db.insert("offline", null, cv);
		db.close();
	}

	/**
	 * 按保存的先后获取所有离线请求
	 */
	public List<Offline> getOfflines() {
		List<Offline> ols = new ArrayList<Offline>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorting by the database-assigned id gives the order in which entries are read and
		// replayed.
		Cursor cursor = db.rawQuery("select id,type,json from offline order by id", null);
		try {
			while (cursor.moveToNext()) {
				ols.add(new Offline(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return ols;
	}

	/**
	 * 根据id获取离线请求，不存在时返回null
	 */
	public Offline getOfflineById(Integer id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null id becomes the string "null", which matches no generated id, so the method then
		// returns null.
		Cursor cursor = db.rawQuery("select id,type,json from offline where id = ?",
				new String[] { String.valueOf(id) });
		Offline ol = null;
		try {
			if (cursor.moveToNext()) {
				ol = new Offline(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return ol;
	}

	/**
	 * 删除已发送成功的离线请求
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("offline", "id=?", new String[] { String.valueOf(id) });
		db.close();
	}
}
