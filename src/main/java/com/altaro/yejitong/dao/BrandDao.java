/*
 * Persists brand posts in the post_brand table, grouped by catalog_id and marked read or unread
 * through is_read. save inserts all nine columns. modify, modifyIsRead and modifyThumbLocal each
 * rewrite a subset of the columns for one id. The query methods rebuild Brand objects from whole
 * rows. Every method opens its own handle and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.altaro.yejitong.entity.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandDao {
	
	private DBHelper helper;
	public BrandDao(Context context){
		this.helper = new DBHelper(context);
	}
	
	/**
	 * 根据Id删除品牌
	 * @param brandIds
	 */
	public void delete(String...brandIds){
		// Joins one ? per id, so ids "5" and "9" produce id in (?,?). The ids are bound as
		// arguments rather than pasted into the SQL text.
		String[] args=new String[brandIds.length];
		StringBuffer sb = new StringBuffer();
		if(brandIds.length>0){
			for(int i=0;i<brandIds.length;i++){
				sb.append('?').append(',');
				args[i]=brandIds[i].toString();
			}
			sb.deleteCharAt(sb.length()-1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("post_brand", "id in ("+sb.toString()+")", args);
		db.close();
	}
	/**
	 * 添加品牌
	 * @param brand
	 */
	public void save(Brand brand){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql ="insert into post_brand(id,title,thumb_path,thumb_local,catalog_id,catalog_list,update_time,web_path,is_read) values(?,?,?,?,?,?,?,?,?)";
		Object[] bindArgs = {brand.getId(),brand.getTitle(),brand.getThumbPath(),brand.getThumbLocal(),brand.getCatalogId()
				,brand.getCatalogList(),brand.getUpdateTime(),brand.getWebPath(),brand.getIsRead()};
		// An SQLException from the insert is printed and swallowed, and the handle is still closed
		// afterward.
		try{
			db.execSQL(sql, bindArgs);
		}catch(SQLException e){
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * 根据目录Id查询品牌
	 * @param catalogId
	 * @return
	 */
	public List<Brand> getBrandsByCatalogId(int catalogId){
		List<Brand> brands = new ArrayList<Brand>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows come back sorted by update_time, largest value first.
		Cursor cursor = db.rawQuery("select * from post_brand where catalog_id = ? order by update_time desc"
				, new String[]{String.valueOf(catalogId)});
		try{
		while(cursor.moveToNext()){
			// Columns are read by position: indexes 4 and 8 are read as integers (catalog_id and
			// is_read in the order save lists them) and the rest as strings, so this relies on the
			// table's columns following that order.
			Brand brand = new Brand(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4)
					,cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getInt(8));
			brands.add(brand);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	    db.close();
		return brands;
		
	}
	
	
	/**
	 * 获取所有的品牌
	 * @return
	 */
	public List<Brand> getAllBrands(){
		List<Brand> brands = new ArrayList<Brand>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_brand", null);
		try{
		while(cursor.moveToNext()){
			Brand brand = new Brand(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4)
					,cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getInt(8));
			brands.add(brand);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	    db.close();
		return brands;
		
	}
	
	
	/**
	 * 未读品牌数量
	 * @return
	 */
	public int getBrandsNotRead(){
		int num = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Counts by stepping through every row with is_read = 0 rather than running a count query;
		// for example, three such rows return 3.
		Cursor cursor = db.rawQuery("select * from post_brand where is_read = 0", null);
		try{
		while(cursor.moveToNext()){
			num ++;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	    db.close();
		return num;
		
	}
	
	/**
	 * 更改品牌的已读状态
	 * @param brandId
	 * @param isRead
	 */
	public void modifyIsRead(String brandId,int isRead){
		// Changes only the is_read column of the brand with this id.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("is_read", isRead);
        db.update("post_brand", cv, "id=?", new String[]{brandId});
        db.close();
	}
	
	/**
	 * 更改品牌
	 * @param brand
	 */
	public void modify(Brand brand){
		// Updates title, thumbnail path, update time, web path and read flag. thumb_local,
		// catalog_id and catalog_list keep their stored values.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("title", brand.getTitle());
        cv.put("thumb_path", brand.getThumbPath());
        cv.put("update_time", brand.getUpdateTime());
        cv.put("web_path", brand.getWebPath());
        cv.put("is_read", brand.getIsRead());
        db.update("post_brand", cv, "id=?", new String[]{brand.getId()});
        db.close();
	}
	
	/**
	 * 更改品牌缩略图的本地路径
	 * @param trId
	 * @param localPath
	 */
	public void modifyThumbLocal(String trId,String localPath){
		// Stores the on-device thumbnail path for the brand whose id is trId, logging both values
		// first.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		Log.e("TAG", "将路径放入表中："+ localPath);
		Log.e("TAG", "articleId："+ trId);
        cv.put("thumb_local",localPath); 
        db.update("post_brand", cv, "id=?", new String[]{trId});
        db.close();
	}
	
	/**
	 * 根据品牌id查询品牌
	 * @param trId
	 */
	public Brand findById(String trId){
		// Returns the brand built from the first row with this id, or null when there is no such
		// row or reading it fails.
		Brand brand = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from post_brand where id = ?", new String[]{trId});
		try{
		if(cursor.moveToNext()){
			brand= new Brand(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4)
					,cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getInt(8));
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		return brand;
	}
}
