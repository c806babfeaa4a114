/*
 * Keeps a list of assistant names in the assistant table. save adds a name, findAll returns every
 * name in query order, isExist checks whether a name is present, and remove deletes every row
 * carrying that name. Each call opens and closes its own database handle.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AssistantDao {
	private DBHelper helper;
	public AssistantDao(Context context ){
		this.helper=new DBHelper(context);
	}
	public void save(String name){
		// Exceptions from opening or inserting are caught and dropped, so save returns normally
		// whether or not a row was added.
		try{
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql ="insert into assistant(name) values (?)";
		db.execSQL(sql,new String[]{name});
		db.close();
		}catch(Exception e){
			
		}
	}
	public List<String> findAll(){
		List<String> assistants= new ArrayList<String>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select name from assistant", null);
		String assistantName="";
		while(cursor.moveToNext()){
		 assistantName=cursor.getString(cursor.getColumnIndex("name"));
		 assistants.add(assistantName);
		}
		cursor.close();
		db.close();
		return assistants;
	}
	
	public boolean isExist(String name){
		boolean flag=true;
		SQLiteDatabase db =  helper.getWritableDatabase();
    	Cursor cursor = db.rawQuery("select * from assistant where name=?", new String[]{name});
    	if(cursor.moveToNext()){
    		flag=true;
    		cursor.close();
    		db.close();
    	}else{
    		flag=false;
    		cursor.close();
    		db.close();
    	}
    	return flag;
	}
	
	public void remove(String name){
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="delete  from assistant where name=?";
		db.execSQL(sql,new String[]{name});
		db.close();
	}
}
