package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.PostProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Same operations as ExhibitionDao, applied to the post_fragsale table with PostProduct entities.
 */
public class Fragsale {
	
	private DBHelper helper;
	
	public Fragsale(Context context){
		this.helper = new DBHelper(context);
	}

	/**
	 * @Title : delete 
	 * @Description: 删除参数中指定范围post_fragsale类
	 * @param ppIds
	 * @return void
	 * @throws
	 */
	public void delete(String... ppIds){
		//拼接sql语句，如果整个参数为空，那么生成的sql语句和参数数组均为空
		String[] ids = new String[ppIds.length];
		StringBuffer sb = new StringBuffer();
		// Adds one placeholder per id, so four ids give "?,?,?,?" after the trailing comma is cut.
		// With no ids the clause is "id in ()" and nothing is deleted.
		if(ppIds.length>0){
			for(int i=0; i<ppIds.length; i++){
				sb.append('?').append(',');
				ids[i]=ppIds[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.delete("post_fragsale", "id in ("+ sb.toString()+ ")", ids);
		db.close();
	}
	
	/**
	 * @Title : save 
	 * @Description: 保存一条post_fragsale类到数据库
	 * @param pp
	 * @return void
	 * @throws
	 */
	public void save(PostProduct pp){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String sql ="insert into post_fragsale(id,title,catalog_id,time,web_path,is_read) values(?,?,?,?,?,?)";
		try{
			// A failing insert is only printed, and the caller gets no signal.
			db.execSQL(sql,new Object[]{pp.getPpId(),pp.getTitle(),pp.getCatalogId(),pp.getTime(),pp.getWebPath(),pp.getIsRead()});
		}catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * @Title : getPostProductsByCatalogId 
	 * @Description: 根据catalog_id返回PostProduct集合
	 * @param catalogId
	 * @return List<PostProduct>
	 * @throws
	 */
	public List<PostProduct> getPostProductsByCatalogId(int catalogId){
		List<PostProduct> pps = new ArrayList<PostProduct>();
		SQLiteDatabase db= this.helper.getWritableDatabase();
		// Rows come newest first by time. Columns are read by position, so select * must yield id,
		// title, catalog_id, is_read, web_path, time in that order.
		Cursor cursor = db.rawQuery("select * from post_fragsale where catalog_id = ? order by time desc", new String[]{String.valueOf(catalogId)});
		try{
			while(cursor.moveToNext()){
				PostProduct pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				pps.add(pp);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return pps;
	}
	
	/**
	 * @Title : getAllPostProducts 
	 * @Description: 获取所有信息
	 * @return List<PostProduct>
	 * @throws
	 */
	public List<PostProduct> getAllPostProducts(){
		List<PostProduct> pps = new ArrayList<PostProduct>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_fragsale", null);
		try{
			while(cursor.moveToNext()){
				PostProduct pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
				pps.add(pp);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return pps;
	}
	
	/**
	 * @Title : getPostProductsNotRead 
	 * @Description: 获取所有的未已读的post_fragsale
	 * @return int
	 * @throws
	 */
	public int getPostProductsNotRead()
	{
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Counts by stepping through every unread row. Returns 0 when none exist or the query
		// fails.
		Cursor cursor = db.rawQuery("select * from post_fragsale where is_read = 0", null);
		int num = 0; 
		try{
			while(cursor.moveToNext()){
				num++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor.close();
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
		db.update("post_fragsale", cv, "id=?", new String[]{id});
		db.close();
	}
	
	/**
	 * @Title : findById 
	 * @Description:根据id 取出 post_fragsale
	 * @param id
	 * @return PostProduct
	 * @throws
	 */
	public PostProduct findById(String id){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_fragsale where id = ?", new String[]{id});
		PostProduct pp = null;
		try{
			// Takes the first match only and returns null when the id is absent.
			if(cursor.moveToNext()){
				pp = new PostProduct(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return pp;
	}
	
	/**
	 * @Title : modify 
	 * @Description: 更新一条的post_fragsale类到数据库
	 * @param pp
	 * @return void
	 * @throws
	 */
	public void modify(PostProduct pp) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// catalog_id is left unchanged, and the row is found by ppId.
		cv.put("title", pp.getTitle());
		cv.put("time", pp.getTime());
		cv.put("web_path", pp.getWebPath());
		cv.put("is_read", pp.getIsRead());
		db.update("post_fragsale", cv, "id=?", new String[]{pp.getPpId()});
		db.close();
	}
}
