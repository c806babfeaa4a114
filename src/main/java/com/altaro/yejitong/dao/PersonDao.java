/*
 * Keeps name and id pairs in the Person table, opening a database from the helper for each call
 * and closing it afterwards.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonDao {
	private DBHelper         helper = null;
	
	public PersonDao(Context context) {
		helper = new DBHelper(context);
	}
	
	/**
	 * Any exception here, including one from opening the database, is caught and ignored, so a
	 * failed insert is silent to the caller.
	 */
	public void save(String name,String id) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "insert into Person(name,id) values (?,?)";
			db.execSQL(sql, new Object[]{ name,id});
			db.close();
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Removes every row with this name, not only the first.
	 */
	public void delete(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete  from  Person where name=?", new String[]{name});
		db.close();
	}
	public void deleteall() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql="delete  from Person where name!=?";
		db.execSQL(sql,new String[]{""});
		db.close();
		db.close();
	}
	/**
	 * Reads through a readable database rather than the writable one used by the other methods.
	 */
	public List<HashMap<String, String>> getAll() {
		List<HashMap<String, String>> ads = new ArrayList<HashMap<String, String>>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from Person", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Column 0 goes to "id" and column 1 to "name", which relies on the table declaring id
			// before name, although save lists name first.
			map.put("id", cursor.getString(0));
			map.put("name", cursor.getString(1));
			ads.add(map);
		}
		cursor.close();
		db.close();
		return ads;
	}
}
