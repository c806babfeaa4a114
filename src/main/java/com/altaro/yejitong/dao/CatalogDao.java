/*
 * Stores the catalog/menu tree in the catalog table. Each row points to its parent through
 * parent_id and to a menu through menu_id, and carries sort, is_read and has_posts values. Writes
 * come from save, the modify methods and delete by id. Reads rebuild Catalog objects from whole
 * rows, filtered by parent or by menu, or return a single name. Each method opens its own handle
 * and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Catalog;

import java.util.ArrayList;
import java.util.List;

public class CatalogDao {
	
	private DBHelper helper;
	
	public CatalogDao(Context context){
		this.helper = new DBHelper(context);
	}
	
	/**
	 * 删除目录/Menu
	 * @param cgids
	 */
	public void delete(Integer...cgids){
		// Uses the same placeholder building as the other DAOs: ids 2, 4 and 6 give id in (?,?,?)
		// with args {"2","4","6"}.
		String[] args=new String[cgids.length];
		StringBuffer sb = new StringBuffer();
		if(cgids.length>0){
			for(int i=0;i<cgids.length;i++){
				sb.append('?').append(',');
				args[i]=cgids[i].toString();
			}
			sb.deleteCharAt(sb.length()-1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("catalog", "id in ("+sb.toString()+")", args);
		db.close();
	}
	
	/**
	 * 添加目录/Menu
	 * @param catalog
	 */
	public void save(Catalog catalog){
		SQLiteDatabase db= helper.getWritableDatabase();
		String sql="insert into catalog(id,parent_id,sort,catalog_name,menu_id,is_read,has_posts) values(?,?,?,?,?,?,?)";
		Object[] bindArgs={catalog.getCatalogId(),catalog.getParentId(),catalog.getSort()
			,catalog.getCatalogName(),catalog.getMenuId(),catalog.getIsRead(),catalog.getHasPosts()};
		// If the insert fails, the error is printed and the method still closes the handle and
		// returns.
		try{
			db.execSQL(sql, bindArgs);	
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * 更新Menu
	 * @param catalog
	 */
	public void modify(Catalog catalog){
		// Rewrites sort, name, read flag and has_posts for the row whose id equals getCatalogId().
		// parent_id and menu_id are not changed.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("sort", catalog.getSort());
        cv.put("catalog_name", catalog.getCatalogName());
        cv.put("is_read", catalog.getIsRead());
        cv.put("has_posts",catalog.getHasPosts());
        db.update("catalog", cv, "id=?", new String[]{String.valueOf(catalog.getCatalogId())});
        db.close();
	}
	
	/**
	 * 改变Menu的已读状态
	 * @param catalogId
	 * @param isRead
	 */
	public void modifyIsRead(int catalogId,int isRead){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("is_read", isRead);
        db.update("catalog", cv, "id=?", new String[]{String.valueOf(catalogId)});
        db.close();
	}
	
	/**
	 * 改变目录是否有品牌
	 * @param catalogId
	 * @param hasPosts
	 */
	public void modifyHasPosts(int catalogId,int hasPosts){
		// Sets only has_posts for one catalog.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("has_posts", hasPosts);
        db.update("catalog", cv, "id=?", new String[]{String.valueOf(catalogId)});
        db.close();
	}
	
	/**
	 * 获取目录/Menu
	 * @return
	 */
	public List<Catalog> getCatalogs(){
		// Returns every catalog, regardless of parent or menu, with no ordering.
		List<Catalog> catalogs = new ArrayList<Catalog>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from catalog", null);
		try{
		 while(cursor.moveToNext()){
			 // All seven columns are read by position. Index 3 is the name string and the rest are
			 // integers, in the order save lists them.
			 Catalog catalog = new Catalog(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2)
					 ,cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6));
		 	catalogs.add(catalog);
		 }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		 db.close();
		 return catalogs;
	}
	
	/**
	 * 根据父目录Id获取目录
	 * @param parentId
	 * @return
	 */
	public List<Catalog> getCatalogsByParentId(int parentId){
		List<Catalog> catalogs = new ArrayList<Catalog>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Children of one parent are returned sorted by sort in ascending order, so siblings keep
		// their configured order.
		Cursor cursor = db.rawQuery("select * from catalog where parent_id = ? order by sort", new String[]{String.valueOf(parentId)});
		try{
		 while(cursor.moveToNext()){
			 Catalog catalog = new Catalog(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2)
					 ,cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6));
		 	catalogs.add(catalog);
		 }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		 db.close();
		 return catalogs;
	}
	
	/**
	 * 根据MenuId获取目录
	 * @param menuId
	 * @return
	 */
	public List<Catalog> getCatalogsByMenuId(int menuId){
		List<Catalog> catalogs = new ArrayList<Catalog>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// There is no ordering clause, so rows arrive in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery("select * from catalog where menu_id = ?", new String[]{String.valueOf(menuId)});
		try{
		 while(cursor.moveToNext()){
			 Catalog catalog = new Catalog(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2)
					 ,cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6));
		 	catalogs.add(catalog);
		 }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		 db.close();
		 return catalogs;
	}
	
	/**
	 * Returns an empty string, not null, when no catalog has this id or reading fails.
	 */
	public String getCatalogNameByCatalogId(int catalogId){
		String clName = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select catalog_name from catalog where id = ?", new String[]{String.valueOf(catalogId)});
		try{
		 if(cursor.moveToNext()){
			 clName = cursor.getString(0);
		 }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		return clName;
	}
}
