/*
 * Stores check-list items in the SQLite table check_store. Each row has an id, a parent_id that
 * links it into a tree, a title, level, score, an is_checked flag and a picture path. Every method
 * opens the database through DBHelper, runs one statement or query (reset runs one per item), and
 * closes the database before returning, so no handle is kept between calls. Queries turn each row
 * into a CheckStore by column position, while reset and the two modify methods rewrite only
 * is_checked and pic_path.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.CheckStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单
 */
public class CheckStoreDao {
	
	private DBHelper helper;
	
	public CheckStoreDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 删除盘点信息
	 */
	public void delete(Integer... ids) {
		String[] model = new String[ids.length];
		StringBuffer sb = new StringBuffer();
		// Builds one ? per id plus a matching string argument. For ids 3 and 7 the loop yields
		// "?,?," and dropping the last comma gives "id in (?,?)" with the arguments "3" and "7".
		if (ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				sb.append('?').append(',');
				model[i] = ids[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("check_store", "id in (" + sb.toString() + ")", model);
		db.close();
	}

	/**
	 * 保存盘点信息
	 */
	public void save(CheckStore cs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into check_store(id,parent_id,title,level,score,is_checked,pic_path) values(?,?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] {cs.getCheckId() , cs.getParentId() , cs.getName() , cs.getLevel() , cs.getScore() , cs.getIsCkecked() , cs.getPicPath()});
		} catch (SQLException e) {
			// A failed insert is only printed, so the caller gets no sign that the row was not
			// stored.
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 根据父id获得盘点信息
	 */
	public List<CheckStore> getCheckStoresByParentId(int parentId) {
		List<CheckStore> css = new ArrayList<CheckStore>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from check_store where parent_id = ?", 
				new String[]{String.valueOf(parentId)});
		try 
		{
			while (cursor.moveToNext()) {
				// Reads columns by position, so it depends on select * returning id, parent_id,
				// title, level, score, is_checked, pic_path in that order. score is read as text,
				// while level and is_checked are read as ints.
				CheckStore cs = new CheckStore(cursor.getInt(0) , cursor.getInt(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getString(4) , cursor.getInt(5) , cursor.getString(6));
				css.add(cs);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		db.close();
		return css;
	}
	
	/**
	 * 获得父id下两级之后（孙级）的盘点信息
	 */
	public List<CheckStore> getSenseLevel2ByParentId(int parentId) {
		List<CheckStore> css = new ArrayList<CheckStore>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// The subquery collects the ids of the direct children of parentId, and the outer query
		// returns rows whose parent is one of those. With children 10 and 11 under parent 1, rows
		// with parent_id 10 or 11 come back, but 10 and 11 themselves do not.
		Cursor cursor=db.rawQuery("select * from check_store where parent_id in (select id from check_store where parent_id = ?)", 
				new String[]{String.valueOf(parentId)});
		try 
		{
			while (cursor.moveToNext()) {
				CheckStore cs = new CheckStore(cursor.getInt(0) , cursor.getInt(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getString(4) , cursor.getInt(5) , cursor.getString(6));
				css.add(cs);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		db.close();
		return css;
	}

	/**
	 * 根据是否被点检获取盘点信息
	 */
	public List<CheckStore> getCheckStoresByIsChecked(int isChecked) {
		List<CheckStore> css = new ArrayList<CheckStore>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from check_store where is_checked = ?", 
				new String[]{String.valueOf(isChecked)});
		try 
		{
			while (cursor.moveToNext()) {
				CheckStore cs = new CheckStore(cursor.getInt(0) , cursor.getInt(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getString(4) , cursor.getInt(5) , cursor.getString(6));
				css.add(cs);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		db.close();
		return css;
	}

	/**
	 * 获得所有的盘点信息
	 */
	public List<CheckStore> getAllCheckStores() {
		List<CheckStore> css = new ArrayList<CheckStore>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from check_store", null);
		try 
		{
			while (cursor.moveToNext()) {
				CheckStore cs = new CheckStore(cursor.getInt(0) , cursor.getInt(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getString(4) , cursor.getInt(5) , cursor.getString(6));
				css.add(cs);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		db.close();
		return css;
	}

	/**
	 * 根据id修改点检信息
	 */
	public void modifyIsChecked(int id, int isChecked) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();  
		cv.put("is_checked", isChecked);  
		// Changes only is_checked. If no row has this id, the update matches nothing and raises no
		// error.
		db.update("check_store", cv, "id=?", new String[]{String.valueOf(id)}); 
		db.close();
	}

	/**
	 * 根据id修改图片路径
	 */
	public void modifyPicPath(int id, String picPath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();  
		cv.put("pic_path", picPath);  
		db.update("check_store", cv, "id=?", new String[]{String.valueOf(id)});  
		db.close();
	}

	/**
	 * 重置点检单
	 */
	public void reset(List<CheckStore> css) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Issues one update per item, each applied on its own, with the database opened once for
		// the whole list. An empty list opens and closes it without changing anything.
		for (int i = 0; i < css.size(); i++) 
		{
			ContentValues cv = new ContentValues();  
			cv.put("is_checked", 0);  
			// The path is cleared to an empty string rather than to null.
			cv.put("pic_path", "");  
			db.update("check_store", cv, "id=?", new String[]{String.valueOf(css.get(i).getCheckId())}); 
		}
		db.close();
	}

	/**
	 * 根据checkid查询
	 */
	public CheckStore findById(int checkId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from check_store where id = ?", 
				new String[]{String.valueOf(checkId)});
		CheckStore cs = null;
		try 
		{
			// Only the first matching row is used. cs stays null when no row has this id or
			// reading fails.
			if (cursor.moveToNext()) 
			{
				cs = new CheckStore(cursor.getInt(0) , cursor.getInt(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getString(4) , cursor.getInt(5) , cursor.getString(6));	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		db.close();
		return cs;
	}

}
