/*
 * Tracks pictures attached to promotions in sales_pic. delete and modifyIsUpload address rows by
 * pic_path, so if two rows share a path, both calls act on all of them. The two findPics overloads
 * list the pictures of one sales id and type, newest first, and the second also filters by upload
 * state. Both overloads share findList.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.SalesPic;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销图片，按pic_path删除和更改上传状态
 */
public class SalesPicDao {
	private DBHelper helper;

	public SalesPicDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除图片
	 */
	public void delete(String picPath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("sales_pic", "pic_path = ?", new String[] { picPath });
		db.close();
	}

	/**
	 * 保存一条图片
	 */
	public void save(SalesPic sp) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into sales_pic(sales_id,type,pic_path,pic_time,is_upload) values (?,?,?,?,?)";
		// No catch here: if the database rejects the insert, the SQLException propagates to the
		// caller from this line.
		db.execSQL(sql, new Object[] { sp.getSalesId(), sp.getType(), sp.getPicPath(), sp.getTime(), sp.getIsUpload() });
		db.close();
	}

	/**
	 * 更改图片是否已上传
	 */
	public void modifyIsUpload(String picPath, int state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_upload", state);
		// Rows are matched by pic_path; an unknown path changes nothing.
		db.update("sales_pic", cv, "pic_path = ?", new String[] { picPath });
		db.close();
	}

	/**
	 * 某促销某类型的图片，最新的在前
	 */
	public List<SalesPic> findPics(String salesId, int type) {
		// Both values are bound as strings, so type 2 becomes "2".
		return findList("select * from sales_pic where sales_id = ? and type = ? order by pic_time desc",
				new String[] { salesId, String.valueOf(type) });
	}

	/**
	 * 某促销某类型、是否已上传的图片，最新的在前
	 */
	public List<SalesPic> findPics(String salesId, int type, int isUpload) {
		return findList("select * from sales_pic where sales_id = ? and type = ? and is_upload = ? order by pic_time desc",
				new String[] { salesId, String.valueOf(type), String.valueOf(isUpload) });
	}

	private List<SalesPic> findList(String sql, String[] args) {
		List<SalesPic> sps = new ArrayList<SalesPic>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Columns are read in the insert order sales_id, type, pic_path, pic_time,
				// is_upload, with type and is_upload as ints.
				sps.add(new SalesPic(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
						cursor.getInt(4)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return sps;
	}
}
