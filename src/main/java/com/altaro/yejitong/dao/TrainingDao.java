/*
 * Persists picture-and-text training items in the training table, keyed by a string id. save
 * writes all twelve columns; modify rewrites ten of them and leaves id and thumb_local as stored.
 * findById and both list queries map rows through toTraining, and the list queries share findList.
 * The column order fixed in save's insert must therefore match the table. Each call opens its own
 * database and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Training;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文培训
 */
public class TrainingDao {
	private DBHelper helper;

	public TrainingDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除培训
	 */
	public void delete(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("training", "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 添加培训
	 */
	public void save(Training tn) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into training(id,title,music_path,music_local,thumb_path,thumb_local,catalog_id,"
				+ "catalog_list,update_time,web_path,is_read,vidio_path) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// The values follow the column list one to one. If the database rejects the insert,
			// the exception is only printed.
			db.execSQL(sql, new Object[] { tn.getId(), tn.getTitle(), tn.getMusicPath(), tn.getMusicLocal(),
					tn.getThumbPath(), tn.getThumbLocal(), tn.getCatalogId(), tn.getCatalogList(),
					tn.getUpdateTime(), tn.getWebPath(), tn.getIsRead(), tn.getVidiopath() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 更改培训，本地音频和缩略图路径不变
	 */
	public void modify(Training tn) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", tn.getTitle());
		cv.put("music_path", tn.getMusicPath());
		cv.put("music_local", tn.getMusicLocal());
		cv.put("thumb_path", tn.getThumbPath());
		cv.put("catalog_id", tn.getCatalogId());
		cv.put("catalog_list", tn.getCatalogList());
		cv.put("update_time", tn.getUpdateTime());
		cv.put("web_path", tn.getWebPath());
		// is_read is overwritten along with the content, so the stored read flag becomes whatever
		// the passed Training holds.
		cv.put("is_read", tn.getIsRead());
		cv.put("vidio_path", tn.getVidiopath());
		// If no row has this id, nothing changes and no error is raised.
		db.update("training", cv, "id=?", new String[] { tn.getId() });
		db.close();
	}

	/**
	 * 根据id查询培训，不存在时返回null
	 */
	public Training findById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from training where id = ?", new String[] { id });
		Training tn = null;
		try {
			if (cursor.moveToNext()) {
				tn = toTraining(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return tn;
	}

	/**
	 * 根据目录Id查询培训，最近修改的在前
	 */
	public List<Training> getTrainingsByCatalogId(int catalogId) {
		// Sorted on update_time descending so the latest changed item in the catalog comes first.
		return findList("select * from training where catalog_id = ? order by update_time desc",
				new String[] { String.valueOf(catalogId) });
	}

	public List<Training> getAllTrainings() {
		// No order by is given, so rows come back in whatever order the database returns them.
		return findList("select * from training", null);
	}

	private List<Training> findList(String sql, String[] args) {
		List<Training> tns = new ArrayList<Training>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Each row is mapped while the cursor is positioned on it, before moveToNext
				// advances.
				tns.add(toTraining(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return tns;
	}

	// 列的位置与DBHelper中training表一致
	private Training toTraining(Cursor c) {
		// Indexes 6 (catalog_id) and 10 (is_read) are read as ints and the rest as strings; index
		// 11 is vidio_path, the last name in save's column list.
		return new Training(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
				c.getString(5), c.getInt(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10),
				c.getString(11));
	}
}
