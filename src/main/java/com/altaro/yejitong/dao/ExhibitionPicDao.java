/*
 * Keeps picture records in the exhibition_pic table, using a DBHelper created once per instance;
 * each method opens a database, runs one statement or query, and closes it before returning.
 * Pictures are keyed by pic_path in delete and modifyIsUpload, and by id in the comment updates
 * and findEpById, so callers must pass the matching key. Reads rebuild ExhibitionPic objects by
 * column position, newest pic_time first, and each picture also carries a score, comment text,
 * comment time and comment_read flag.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ExhibitionPic;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionPicDao {
	
	/**
	 * Supplies the SQLite connections; every method asks it for a fresh database and closes that
	 * database itself.
	 */
	private DBHelper helper;
	
	public ExhibitionPicDao(Context context){
		this.helper = new DBHelper(context);
	}
	
	/**
	 * @Title : delete 
	 * @Description: 删除参数中指定范围图片
	 * @param picPaths
	 * @return void
	 * @throws
	 */
	public void delete(String... picPaths){
		//拼接sql语句，如果整个参数为空，那么生成的sql语句和参数数组均为空
		String[] picPathsInValue = new String[picPaths.length];
		StringBuffer sb = new StringBuffer();
		if(picPaths.length>0){
			// Adds one "?" per path and copies the path into the bound argument array, so paths
			// are never spliced into the SQL; with three paths the buffer becomes "?,?,?," and the
			// trailing comma is removed below to give "?,?,?".
			for(int i=0; i<picPaths.length; i++){
				sb.append('?').append(',');
				picPathsInValue[i]=picPaths[i];
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.delete("exhibition_pic", "pic_path in ("+ sb.toString()+ ")", picPathsInValue);
		db.close();
	}
	
	/**
	 * @Title : save 
	 * @Description: 保存一条图片到数据库
	 * @param ep
	 * @return void
	 * @throws
	 */
	public void save(ExhibitionPic ep) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String sql ="insert into exhibition_pic(id,type,pic_path,pic_time,is_upload,"
				+ "score,comment,comment_time,comment_read) values (?,?,?,?,?,?,?,?,?)";
		// The argument order must match the column list above one for one; a failing insert is not
		// caught here, so its exception reaches the caller.
		db.execSQL(sql,new Object[]{ep.getId(),ep.getType(),ep.getPicPath(),ep.getTime(),ep.getIsUpload(),
				ep.getScore(),ep.getComment(),ep.getCommentTime(),ep.getCommentRead()});
		db.close();
	}
	
	/**
	 * @Title : modifyIsUpload 
	 * @Description: 将图片是否上传的状态更新
	 * @param picPath
	 * @param state
	 * @return void
	 * @throws
	 */
	public void modifyIsUpload(String picPath, int state) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_upload", state);
		// Matches on pic_path rather than id, so every row with that path gets the new upload
		// state.
		db.update("exhibition_pic", cv, "pic_path = ?", new String[]{picPath});
		db.close();
	}
	
	/**
	 * @Title : modifyCommentRead 
	 * @Description: 更新展示图片的是否已读
	 * @param id
	 * @param state
	 * @return void
	 * @throws
	 */
	public void modifyCommentRead(String id, int state) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("comment_read", state);
		db.update("exhibition_pic", cv, "id = ?", new String[]{id});
		db.close();
	}
	
	/**
	 * @Title : modifyComment 
	 * @Description: 更新展示图片的评论及时间
	 * @param id
	 * @param score
	 * @param comment
	 * @param commentTime
	 * @param commentRead
	 * @return void
	 * @throws
	 */
	public void modifyComment(String id, int score,String comment,String commentTime,int commentRead) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("score", score);
		cv.put("comment", comment);
		cv.put("comment_time", commentTime);
		cv.put("comment_read", commentRead);
		// Score, comment, comment time and read flag are written together in one update, so
		// callers must pass all four even when only one changes.
		db.update("exhibition_pic", cv, "id = ?", new String[]{id});
		db.close();
	}
	
	/**
	 * @Title : findPics 
	 * @Description: 根据类型 查询图片，返回图片的集合
	 * @param type
	 * @return List<ExhibitionPic>
	 * @throws
	 */
	public List<ExhibitionPic> findPics(int type){
		List<ExhibitionPic> eps = new ArrayList<ExhibitionPic>();
		// Columns are read by position, so select * must return them in the order save inserts
		// them: id, type, pic_path, pic_time, is_upload, score, comment, comment_time,
		// comment_read.
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Newest first, as long as the stored pic_time strings sort in time order.
		Cursor cursor = db.rawQuery("select * from exhibition_pic where type = ? order by pic_time desc", new String[]{String.valueOf(type)});
		try{
			while(cursor.moveToNext()){
				ExhibitionPic ep = new ExhibitionPic(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), 
						cursor.getInt(4), cursor.getInt(5),cursor.getString(6), cursor.getString(7), cursor.getInt(8));
				eps.add(ep);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return eps;
	}
	
	/**
	 * @Title : findPics 
	 * @Description: 根据类型 ，是否已上传 查询图片，返回图片的集合
	 * @param type
	 * @param isUpload
	 * @return List<ExhibitionPic>
	 * @throws
	 */
	public List<ExhibitionPic> findPics(int type, int isUpload){
		List<ExhibitionPic> eps = new ArrayList<ExhibitionPic>();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Uses the same mapping and ordering as findPics(type), limited to rows whose is_upload
		// equals the given value.
		Cursor cursor = db.rawQuery("select * from exhibition_pic where type = ? and is_upload = ? order by pic_time desc", new String[]{String.valueOf(type),String.valueOf(isUpload)});
		try{
			while(cursor.moveToNext()){
				ExhibitionPic ep = new ExhibitionPic(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), 
						cursor.getInt(4), cursor.getInt(5),cursor.getString(6), cursor.getString(7), cursor.getInt(8));
				eps.add(ep);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return eps;
	}
	
	/**
	 * @Title : findLastTime 
	 * @Description: 查询最新的一条评论时间
	 * @return String
	 * @throws
	 */
	public String findLastTime(){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Only the first row is read, so the result is the largest comment_time by string order
		// across all types; that is the latest time only if stored times sort as text.
		Cursor cursor = db.rawQuery("select comment_time from exhibition_pic order by comment_time desc", null);
		// Stays empty when the table has no rows.
		String lastTime = "";
		try{
			if(cursor.moveToNext()){
				lastTime = cursor.getString(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return lastTime;
	}
	
	/**
	 * @Title : isTypeHasNewComment 
	 * @Description: 该类型的评论 是否有未读
	 * @param type
	 * @return boolean
	 * @throws
	 */
	public boolean isTypeHasNewComment(int type){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from exhibition_pic where type = ? and comment_read = 0", new String[]{String.valueOf(type)});
		boolean flag = false;
		try{
				// Stops at the first unread match, so the result is true if at least one picture
				// of this type has comment_read 0 and false otherwise.
				while(cursor.moveToNext()){
					flag = true;
					break;
				}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return flag;
	}
	
	/**
	 * @Title : findEpById 
	 * @Description: 根据id得到展示图片
	 * @param id
	 * @return ExhibitionPic
	 * @throws
	 */
	public ExhibitionPic findEpById(String id){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from exhibition_pic where id = ?", new String[]{id});
		ExhibitionPic ep = null;
		try{
			// Only the first row for the id is used; null is returned when none matches or when
			// reading fails.
			if(cursor.moveToNext()){
				ep = new ExhibitionPic(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), 
						cursor.getInt(4), cursor.getInt(5),cursor.getString(6), cursor.getString(7), cursor.getInt(8));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		db.close();
		return ep;
	}
}
