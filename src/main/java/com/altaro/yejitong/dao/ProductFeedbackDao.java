/*
 * Stores product feedback questions in product_feedback, keyed by a uuid string. save inserts a
 * question with its answer and flags. modify records a reply by rewriting answer, has_answer and
 * is_upload. modifyIsUpload changes only the upload flag, and delete removes one entry. Both
 * queries share findList, which maps columns in the order uuid, question, answer, has_answer,
 * is_upload, time.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ProductFeedback;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品反馈
 */
public class ProductFeedbackDao {
	private DBHelper helper;

	public ProductFeedbackDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 添加反馈
	 */
	public void save(ProductFeedback pf) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into product_feedback(uuid,question,answer,has_answer,is_upload,time) values(?,?,?,?,?,?)";
		try {
			// The values follow the column list one to one. If the database rejects the insert,
			// the exception is only printed and the caller cannot tell it failed.
			db.execSQL(sql, new Object[] { pf.getUuid(), pf.getQuestion(), pf.getAnswer(), pf.getHasAnswer(),
					pf.getIsUpload(), pf.getTime() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 收到回复后更改反馈，提问时间不变
	 */
	public void modify(ProductFeedback pf) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("answer", pf.getAnswer());
		cv.put("has_answer", pf.getHasAnswer());
		cv.put("is_upload", pf.getIsUpload());
		// Rows are matched by uuid; an unknown uuid changes nothing and raises no error.
		db.update("product_feedback", cv, "uuid=?", new String[] { pf.getUuid() });
		db.close();
	}

	/**
	 * 更改是否已上传
	 */
	public void modifyIsUpload(String uuid, int isUpload) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_upload", isUpload);
		db.update("product_feedback", cv, "uuid=?", new String[] { uuid });
		db.close();
	}

	public void delete(String uuid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("product_feedback", "uuid=?", new String[] { uuid });
		db.close();
	}

	/**
	 * 1为已回复，0为未解决
	 */
	public List<ProductFeedback> getFeedbacksByHasAnswer(int hasAnswer) {
		// Sorted on time descending so the latest question comes first; hasAnswer 1 is bound as
		// "1".
		return findList("select * from product_feedback where has_answer = ? order by time desc",
				new String[] { String.valueOf(hasAnswer) });
	}

	public List<ProductFeedback> getFeedbacksByIsUpload(int isUpload) {
		// No order by is given, so rows come back in whatever order the database returns them.
		return findList("select * from product_feedback where is_upload = ?",
				new String[] { String.valueOf(isUpload) });
	}

	private List<ProductFeedback> findList(String sql, String[] args) {
		List<ProductFeedback> pfs = new ArrayList<ProductFeedback>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Indexes 0 to 5 rely on select * returning the columns in the same order as
				// save's insert list; indexes 3 and 4 are the int flags.
				pfs.add(new ProductFeedback(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return pfs;
	}
}
