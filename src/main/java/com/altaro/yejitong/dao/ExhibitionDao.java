package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Exhibition;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the post_exhibition table. Every method opens the database through this DBHelper
 * and closes it again before returning.
 */
public class ExhibitionDao {
	
	private DBHelper helper;
	
	public ExhibitionDao(Context context){
		this.helper = new DBHelper(context);
	}

	/**
	 * @Title : delete 
	 * @Description: 删除参数中指定范围Exhibition类
	 * @param exIds
	 * @return void
	 * @throws
	 */
	public void delete(String... exIds){
		//拼接sql语句，如果整个参数为空，那么生成的sql语句和参数数组均为空
		String[] ids = new String[exIds.length];
		StringBuffer sb = new StringBuffer();
		// Builds one placeholder per id. For example, three ids give "?,?,?" once the trailing
		// comma is cut. With no ids the clause becomes "id in ()", which SQLite accepts and which
		// matches no rows.
		if(exIds.length>0){
			for(int i=0; i<exIds.length; i++){
				sb.append('?').append(',');
				ids[i]=exIds[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.delete("post_exhibition", "id in ("+ sb.toString()+ ")", ids);
		db.close();
	}
	
	/**
	 * @Title : save 
	 * @Description: 保存一条exhibition类到数据库
	 * @param ex
	 * @return void
	 * @throws
	 */
	public void save(Exhibition ex){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String sql ="insert into post_exhibition(id,title,catalog_id,time,web_path,is_read) values(?,?,?,?,?,?)";
		try{
			// A failing insert is only printed, so the caller cannot tell whether the row was
			// stored.
			db.execSQL(sql,new Object[]{ex.getExId(),ex.getTitle(),ex.getCatalogId(),ex.getTime(),ex.getWebPath(),ex.getIsRead()});
		}catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * @Title : getExhibitionsByCatalogId 
	 * @Description: 根据catalog_id返回exhibition集合
	 * @param catalogId
	 * @return List<Exhibition>
	 * @throws
	 */
	public List<Exhibition> getExhibitionsByCatalogId(int catalogId){
		List<Exhibition> exs = new ArrayList<Exhibition>();
		SQLiteDatabase db= this.helper.getWritableDatabase();
		// Rows come newest first by time. Columns are read by position, so select * must return
		// id, title, catalog_id, is_read, web_path, time in that order.
		Cursor cursor = db.rawQuery("select * from post_exhibition where catalog_id = ? order by time desc", new String[]{String.valueOf(catalogId)});
		try{
			while(cursor.moveToNext()){
				Exhibition ex = new Exhibition(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				exs.add(ex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		db.close();
		return exs;
	}
	
	/**
	 * @Title : getAllExhibitions 
	 * @Description: 获取所有展会信息
	 * @return List<Exhibition>
	 * @throws
	 */
	public List<Exhibition> getAllExhibitions(){
		List<Exhibition> exs = new ArrayList<Exhibition>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_exhibition", null);
		try{
			while(cursor.moveToNext()){
				Exhibition ex = new Exhibition(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				exs.add(ex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		db.close();
		return exs;
	}
	
	/**
	 * @Title : getExhibitionsNotRead 
	 * @Description: 获取所有的未已读的展会
	 * @return int
	 * @throws
	 */
	public int getExhibitionsNotRead()
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Counts by stepping through the rows. Returns 0 when no row is unread or the query fails.
		Cursor cursor = db.rawQuery("select * from post_exhibition where is_read = 0", null);
		int num = 0; 
		try{
			while(cursor.moveToNext()){
				num++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		db.close();
		return num;
	}
	
	/**
	 * @Title : modifyIsRead 
	 * @Description: 把该id号记录的is_read置为参数指定的值
	 * @param id
	 * @param isRead
	 * @return void
	 * @throws
	 */
	public void modifyIsRead(String id, int isRead) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_read", isRead);
		db.update("post_exhibition", cv, "id=?", new String[]{id});
		db.close();
	}
	
	/**
	 * @Title : findById 
	 * @Description:根据id 取出 Exhibition
	 * @param id
	 * @return Exhibition
	 * @throws
	 */
	public Exhibition findById(String id){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_exhibition where id = ?", new String[]{id});
		Exhibition ex = null;
		try{
			// Takes only the first match and returns null when the id is absent.
			if(cursor.moveToNext()){
				ex = new Exhibition(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return ex;
	}
	
	/**
	 * @Title : modify 
	 * @Description: 更新一条的exhibition类到数据库
	 * @param ex
	 * @return void
	 * @throws
	 */
	public void modify(Exhibition ex) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// catalog_id is not written, so a changed catalog on the entity is not stored. The row is
		// matched by exId.
		ContentValues cv = new ContentValues();
		cv.put("title", ex.getTitle());
		cv.put("time", ex.getTime());
		cv.put("web_path", ex.getWebPath());
		cv.put("is_read", ex.getIsRead());
		db.update("post_exhibition", cv, "id=?", new String[]{ex.getExId()});
		db.close();
	}
}
