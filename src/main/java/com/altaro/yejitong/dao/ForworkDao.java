/*
 * Stores records in the forwork table and lets callers insert them, change their state, list them
 * and clear the table. Each method opens its own database from the shared DBHelper and closes it
 * before returning, and every column is read back as a string.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ForworkDao {
	
	private DBHelper helper;
	
	public ForworkDao(Context context){
		this.helper = new DBHelper(context);
	}
	
	public void save(Forkwork ad){
		// Any failure is swallowed silently, so callers cannot tell whether the row was stored.
		try{
			SQLiteDatabase db = this.helper.getWritableDatabase();
			String sql="insert into forwork(id,content,one,two,state,time,toman) values (?,?,?,?,?,?,?)";
			db.execSQL(sql,new Object[]{ad.getId(),ad.getContent(),ad.getOne(),ad.getTwo(),ad.getState(),ad.getTime(),ad.getTo()});
			db.close();
		}catch(Exception e){}
	}
	
	/**
	 * @Title : modify 
	 * @Description: 修改一个未处理通知说明已处理
	 * @param ad
	 * @return void
	 * @throws
	 */
	public void modify(Forkwork ad){
		SQLiteDatabase db=this.helper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		// Only state is written and the other fields of the passed object are ignored; the row is
		// chosen by its id.
		cv.put("state", ad.getState());
		db.update("forwork", cv, "id=?", new String[]{ad.getId()});
		db.close();
	}
	/**
	 * 
	 * @Title : modifybyid 
	 * @Description: 使用id进行修改
	 * @param id
	 * @return void
	 * @throws
	 */
	public void modifybyid(int id){
		SQLiteDatabase db=this.helper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		// Sets state to the fixed value 2; the int id is turned into text so it can be bound.
		cv.put("state", 2);
		db.update("forwork", cv, "id=?", new String[]{id+""});
		db.close();
	}
	
	/**
	 * @Title : getAll 
	 * @Description: 获得所有待处理信息
	 * @return List<Forkwork>
	 * @throws
	 */
	public List<Forkwork> getAll(){
		List<Forkwork> ads = new ArrayList<Forkwork>();
		SQLiteDatabase db= this.helper.getReadableDatabase();
		// Newest first by time string; the column order here must match the argument order of the
		// Forkwork constructor below.
		Cursor cursor = db.rawQuery("select id,content,one,two,state,time,toman from forwork ORDER BY time DESC",null);
		while(cursor.moveToNext()){
			Forkwork ad = new Forkwork(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),cursor.getString(6));
			// Logs the first four columns of each row for debugging.
			Log.d("eku", cursor.getString(0)+cursor.getString(1)+cursor.getString(2)+cursor.getString(3));
			ads.add(ad);
		}
		cursor.close();
		db.close();
		return ads;
	}
	public Forkwork getfromid(String id){
		Forkwork ad=null;
		SQLiteDatabase db= this.helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id,content,one,two,state,time,toman from forwork where id=?",new String[]{id});
		// Loops over all matches, so if several rows share the id the last one wins; null when
		// none matches.
		while(cursor.moveToNext()){
			ad = new Forkwork(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),cursor.getString(6));
		}
		cursor.close();
		db.close();
		return ad;
	}
	/**
	 * 
	 * @Title : getAllid 
	 * @Description: 获得所有id
	 * @return List<String>
	 * @throws
	 */
	public List<String> getAllid(){
		List<String> ads = new ArrayList<String>();
		SQLiteDatabase db= this.helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id,content,one,two from forwork",null);
		while(cursor.moveToNext()){
			// Only column 0, the id, goes into the list, in the table's natural order.
			String  ad = cursor.getString(0);
			ads.add(ad);
		}
		cursor.close();
		db.close();
		return ads;
	}
	/**
	 * @Title : deleteall 
	 * @Description:从表中删除所有记录 
	 * @return void
	 * @throws
	 */
	public void deleteall(){
		SQLiteDatabase database = this.helper.getWritableDatabase();
		// Removes every row at once, with no condition.
		String sql="delete from forwork";
		database.execSQL(sql);
		database.close();
	}
}
