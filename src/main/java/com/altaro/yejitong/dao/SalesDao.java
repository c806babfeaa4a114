/*
 * Persists promotions in the sales table, keyed by the string sales_id. save writes all twelve
 * columns. modifySales writes ten and leaves sales_id and thumb_local untouched, so the stored
 * thumb_local keeps its value across updates. findById and getAll both map rows through toSales,
 * so that method and the table's column order must stay in step. Each call opens and closes its
 * own database.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Sales;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销
 */
public class SalesDao {
	private DBHelper helper;

	public SalesDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除促销
	 */
	public void delete(String salesId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("sales", "sales_id=?", new String[] { salesId });
		db.close();
	}

	/**
	 * 添加促销
	 */
	public void save(Sales sl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into sales(sales_id,title,catalog_id,thumb_path,thumb_local,net_path,description,"
				+ "sms_word,invite_word,update_time,start_time,end_time) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// The values follow the column list one to one; getDescribe supplies the description
			// column.
			db.execSQL(sql, new Object[] { sl.getSalesId(), sl.getTitle(), sl.getCatalogId(), sl.getThumbPath(),
					sl.getThumbLocal(), sl.getNetPath(), sl.getDescribe(), sl.getSmsWord(), sl.getInviteWord(),
					sl.getUpdateTime(), sl.getStartTime(), sl.getEndTime() });
		} catch (SQLException e) {
			// A rejected insert is only printed, and the method still closes the database
			// normally.
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 更改促销，本地缩略图路径不变
	 */
	public void modifySales(Sales sl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", sl.getTitle());
		cv.put("catalog_id", sl.getCatalogId());
		cv.put("thumb_path", sl.getThumbPath());
		cv.put("net_path", sl.getNetPath());
		cv.put("description", sl.getDescribe());
		cv.put("sms_word", sl.getSmsWord());
		cv.put("invite_word", sl.getInviteWord());
		cv.put("update_time", sl.getUpdateTime());
		cv.put("start_time", sl.getStartTime());
		cv.put("end_time", sl.getEndTime());
		// If no row has this sales_id, nothing is written and no error is raised; a new promotion
		// must go through save.
		db.update("sales", cv, "sales_id=?", new String[] { sl.getSalesId() });
		db.close();
	}

	/**
	 * 根据id查询促销，不存在时返回null
	 */
	public Sales findById(String salesId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from sales where sales_id = ?", new String[] { salesId });
		Sales sl = null;
		try {
			if (cursor.moveToNext()) {
				sl = toSales(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return sl;
	}

	/**
	 * 获取所有促销，最近修改的在前
	 */
	public List<Sales> getAll() {
		List<Sales> sls = new ArrayList<Sales>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorted on update_time descending so the most recently changed promotion comes first.
		Cursor cursor = db.rawQuery("select * from sales order by update_time desc", null);
		try {
			while (cursor.moveToNext()) {
				sls.add(toSales(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return sls;
	}

	// 列的位置与DBHelper中sales表一致
	private Sales toSales(Cursor c) {
		// Index 2 (catalog_id) is the only column read as an int; the rest are read as strings,
		// ending with end_time at index 11.
		return new Sales(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
				c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
				c.getString(10), c.getString(11));
	}
}
