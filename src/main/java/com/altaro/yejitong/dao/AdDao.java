/*
 * Stores banner ads in the ad table of the database opened through DBHelper, with insert, update,
 * delete by id, an existence check and a full listing. Each method opens its own database handle
 * and closes it before returning, so no connection is held between calls. save writes all four
 * columns, while modify rewrites every column except ad_id, which it uses as the key.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Ad;

import java.util.ArrayList;
import java.util.List;

public class AdDao {
	private DBHelper helper;
	public AdDao(Context context){
		this.helper=new DBHelper(context);
	}
	
	/**
	 * 删除指定的广告
	 * @param ids
	 */
	public void delete(Integer...ids){
		// One placeholder is built per id and the trailing comma is then dropped, so ids 3 and 7
		// give the clause ad_id in (?,?) with args {"3","7"}.
		String[] args=new String[ids.length];
		StringBuffer sb = new StringBuffer();
		if(ids.length>0){
			for(int i=0;i<ids.length;i++){
				sb.append('?').append(',');
				args[i]=ids[i].toString();
			}
			sb.deleteCharAt(sb.length()-1);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ad", "ad_id in ("+sb.toString()+")", args);
		db.close();
	}
	
	
	/**
	 * 添加广告
	 * @param ad
	 */
	public void save(Ad ad){
		// Any exception is caught and discarded, and the method returns normally whether or not a
		// row was written.
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql ="insert into ad(ad_id,pic_path,ad_title,link_path) values (?,?,?,?)";
			Object[] bindArgs={ad.getId(),ad.getPicPath(),ad.getAdTitle(),ad.getLinkPath()};
			db.execSQL(sql, bindArgs);
			db.close();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 更改广告
	 * @param ad
	 */
	public void modify(Ad ad){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
        cv.put("pic_path", ad.getPicPath());
        cv.put("ad_title", ad.getAdTitle());
        cv.put("link_path", ad.getLinkPath());
        db.update("ad", cv, "ad_id=?", new String[]{ad.getId()+""});
        db.close();
	}
	
	/**
	 * 查询指定的广告是否存在
	 * @param bannerId
	 * @return
	 */
	public boolean findId(Integer bannerId){
		boolean flag = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from ad where ad_id = ?", new String[]{String.valueOf(bannerId)});
		// True when at least one row has this ad_id; only the first row is looked at.
		if(cursor.moveToNext()){
			flag = true;
			db.close();
		}else{
			flag = false;
			db.close();
		}
		cursor.close();
		return flag;
	}
	
	
	/**
	 * 获取所有的广告
	 * @return
	 */
	public List<Ad> getAll(){
		// Columns are read by position, so the table's column order must match the Ad
		// constructor's id, picture path, title and link order.
		List<Ad> adList = new ArrayList<Ad>();
		SQLiteDatabase db= helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from ad", null);
		while(cursor.moveToNext()){
			Ad ad = new Ad(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
			adList.add(ad);
		}
		cursor.close();
		db.close();
		return adList;
	}
}
