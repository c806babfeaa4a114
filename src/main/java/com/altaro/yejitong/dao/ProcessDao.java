/*
 * Persists process entries, each with an id, a title kept in the column titile, a parent and a
 * time, and reads them back as Process objects or as single fields. Entries link through parent.
 * findbyparent returns the entries under one parent, notfindbyparent returns those under any other
 * non-null parent, and findparentid looks one step up from an id. Each method gets a database from
 * the helper and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.altaro.yejitong.entity.Process;

import java.util.ArrayList;
import java.util.List;

public class ProcessDao {
	private DBHelper         helper = null;
	
	public ProcessDao(Context context) {
		helper = new DBHelper(context);
	}
	
	/**
	 * Exceptions are caught and ignored, so a failed insert gives the caller no signal.
	 */
	public void save(Process process) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// titile is the column's spelling, and it has to match here, in modify and in every
			// select.
			String sql = "insert into process(id,titile,parent,time) values (?,?,?,?)";
			Log.d("saveinprocess", process.getId()+process.getTitile()+process.getParent()+process.getTime());
			db.execSQL(sql, new Object[]{process.getId(), process.getTitile(), process.getParent(),process.getTime()});
			db.close();
		}
		catch(Exception e) {
			
		}
	}
	
	public void delete(String id) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql="delete  from process where id=?";
			Log.d("deleteinprocess",id);
			db.execSQL(sql,new String[]{id});
			db.close();
		}
		catch(Exception e) {
			
		}
	}	
	/**
	 * id is written back to its own value. The where clause matches on p.getId() turned into a
	 * string, so a missing id updates nothing.
	 */
	public void modify(Process p) {
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("id", p.getId());
		cv.put("titile", p.getTitile());
		cv.put("parent", p.getParent());
		cv.put("time", p.getTime());
		db.update("process", cv, "id=?", new String[]{p.getId()+""});
		db.close();
	}
	public List<Process> findbyparent(String parent) {
		List<Process> list = new ArrayList<Process>() ;
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLite matches table names without regard to case, so Process here names the same table
		// as process in save.
		Cursor cursor = db.rawQuery("select id,titile,parent,time from Process where parent = ?", 
				new String[] { parent });
		
		while (cursor.moveToNext()) {
		    // The positions follow the explicit column list in the select, so they do not depend
		    // on the table layout.
		    Process p = new Process(cursor.getString(0), cursor.getString(1),
		    		cursor.getString(2),	cursor.getString(3));
		    list.add(p) ;
		}
		
		cursor.close();
		db.close();
		return list ;
	}
	

	/**
	 * Returns column 2, the parent, or the initial value of s when no row has this id.
	 */
	public String findparentid(String id) {
		String s = "";
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select id,titile,parent,time from Process where id = ?", 
				new String[] { id });
		
		if (cursor.moveToNext()) {
				s=cursor.getString(2);
		}
		cursor.close();
		
		db.close();
		return s ;
	}
	public Process findbyid(String id) {
		Process s =null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select id,titile,parent,time from Process where id = ?", 
				new String[] { id });
		
		if (cursor.moveToNext()) {
			s = new Process(cursor.getString(0), cursor.getString(1),
		    		cursor.getString(2),	cursor.getString(3));
		}
		cursor.close();
		
		db.close();
		return s ;
	}

	/**
	 * Rows whose parent is NULL are left out as well, because != never matches NULL in SQL.
	 */
	public List<Process> notfindbyparent(String parent) {
		List<Process> list = new ArrayList<Process>() ;
		
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select id,titile,parent,time from Process where parent != ?", 
				new String[] { parent });
		
		while (cursor.moveToNext()) {
		    Process p = new Process(cursor.getString(0), cursor.getString(1),
		    		cursor.getString(2),	cursor.getString(3));
		    list.add(p) ;
		}
		
		cursor.close();
		db.close();
		return list ;
	}
	/**
	 * Selects four columns but keeps only the id from each row.
	 */
	public List<String> getAllid() {
		List<String> ads = new ArrayList<String>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select id,titile,parent,time from Process", null);
		while (cursor.moveToNext()) {
		
			String s = cursor.getString(0);

			ads.add(s);
		}
		cursor.close();
		db.close();
		return ads;
	}
}
