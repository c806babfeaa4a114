/*
 * Reads and writes goods rows in the SQLite table commodity (id, bar_code, brand, price, series,
 * style, vip_price), and also answers two lookups by cardnumber against the member table. Writes
 * cover insert, update by id, and delete by ids, by barcode or of all rows. Reads return single
 * Commodity objects, lists, distinct brands, or yes/no existence checks. Each method opens the
 * database from DBHelper and closes it before returning. Rows are mapped by column name through
 * getColumnIndex, so column order does not matter here.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Commodity;

import java.util.ArrayList;
import java.util.List;

public class CommodityDao {
	// 创建DBHelper对象
	private DBHelper dbhelper;

	// 创建构造方法对dbHelper实例化
	public CommodityDao(Context context) {
		dbhelper = new DBHelper(context);
	}
	
	/**
	 * 删除
	 */
	public void delete(Integer... ids) {
		String[] model = new String[ids.length];
		StringBuffer sb = new StringBuffer();
		// Builds the placeholder list as in the other DAOs: ids 4 and 9 produce "id in (?,?)" with
		// the arguments "4" and "9".
		if (ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				sb.append('?').append(',');
				model[i] = ids[i].toString();
			}
			sb.deleteCharAt(sb.length() - 1);
		}

		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.delete("commodity", "id in (" + sb.toString() + ")", model);
		db.close();
	}
	
	// 添加商品方法
	public void add(Commodity commodity) {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "insert into commodity(id,bar_code,brand,price,series,style,vip_price) values (?,?,?,?,?,?,?)";
		// There is no try block here, so an SQLException from the insert reaches the caller.
		// Values are bound in the same order as the column list.
		database.execSQL(sql,
				new Object[] { commodity.getId(), commodity.getProductCode(), commodity.getProductBrand(),commodity.getRetailPrice(), commodity.getProductSeries(), commodity.getProductStyle(),commodity.getVipPrice() });
		database.close();
	}

	// 删除全部数据
	public void delete() {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// Removes every row in commodity, with no condition.
		String sql = "delete from commodity";
		database.execSQL(sql);
		database.close();
	}
	
	// 删除某一件商品
	public void deleteOneToOne(String barcode) {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// Deletes every row sharing this bar_code, not just one.
		String sql = "delete from commodity where bar_code=?";
		database.execSQL(sql,new String[] { barcode });
		database.close();
	}

	// 检查查询的商品是否存在
	public boolean searchIsExist(String brand, String series, String style) {
		boolean b = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// All three fields must match. The result is true as soon as one row exists and false when
		// none does.
		String sql = "select * from commodity where brand=? and series=? and style=?";
		Cursor cursor = database.rawQuery(sql, new String[] { brand, series,style });
		if (cursor.moveToNext()) {
			b = true;
			database.close();
			cursor.close();
		} else {
			b = false;
			database.close();
			cursor.close();
		}
		return b;
	}
	
	// 检查查询的商品的款是否存在
	public boolean searchStyle(String style) {
		// Same pattern as searchIsExist, but matched on style alone; searchSeries below does the
		// same for series.
		boolean b = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from commodity where style=?";
		Cursor cursor = database.rawQuery(sql, new String[] { style });
		if (cursor.moveToNext()) {
			b = true;
			database.close();
			cursor.close();
		} else {
			b = false;
			database.close();
			cursor.close();
		}
		return b;
	}
	
	// 检查查询的商品的系列是否存在
	public boolean searchSeries(String series) {
		boolean b = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from commodity where series=?";
		Cursor cursor = database.rawQuery(sql, new String[] { series });
		if (cursor.moveToNext()) {
			b = true;
			database.close();
			cursor.close();
		} else {
			b = false;
			database.close();
			cursor.close();
		}
		return b;
	}
	// 根据卡号从member表中获取name
	public String searchName(String cardnumber){
		String name=null;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// Queries the member table, not commodity. Returns null when no member has this card
		// number.
		String sql = "select name from member where cardnumber=?";
		Cursor cursor = database.rawQuery(sql, new String[] { cardnumber });
		if(cursor.moveToNext()){
		    name = cursor.getString(cursor.getColumnIndex("name"));
		    database.close();
		    cursor.close();
		}else{
			database.close();
			cursor.close();
		}
		return name;
	}

	// 根据条码从商品表中获取信息
		public Commodity searchProductInfo(String cardnumber){
			SQLiteDatabase database = dbhelper.getWritableDatabase();
			// The argument is matched against bar_code. bar_code itself is not selected, so the
			// returned object has no product code set.
			String sql = "select id,brand,series,style,price,vip_price from commodity where bar_code=?";
			Cursor cursor = database.rawQuery(sql, new String[] { cardnumber });
			
			
			Commodity commodity;
			// Only the first matching row is read. The result is null when the barcode is unknown.
			if(cursor.moveToNext()){
				commodity=new Commodity();
				int id= cursor.getInt(cursor.getColumnIndex("id"));
				String brand= cursor.getString(cursor.getColumnIndex("brand"));
				String series=cursor.getString(cursor.getColumnIndex("series"));
				String style=cursor.getString(cursor.getColumnIndex("style"));
				String price=cursor.getString(cursor.getColumnIndex("price"));
				String vip_price=cursor.getString(cursor.getColumnIndex("vip_price"));
				commodity.setId(id);
				commodity.setProductBrand(brand);
				commodity.setProductSeries(series);
				commodity.setProductStyle(style);
				commodity.setRetailPrice(price);
				commodity.setVipPrice(vip_price);
				database.close();
				cursor.close();
			}else{
				database.close();
				cursor.close();
				commodity=null;
			}
			return commodity;
		}
	
	// 检查卡号是否存在
	public boolean isExistCardnumber(String cardnumber) {
		boolean b = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// Also looks in member: the result is true when any row has this card number.
		String sql = "select * from member where cardnumber=?";
		Cursor cursor = database.rawQuery(sql, new String[] { cardnumber });
		if (cursor.moveToNext()) {
			b = true;
			database.close();
			cursor.close();
		} else {
			b = false;
			database.close();
			cursor.close();
		}
		return b;
	}

	// 查询品牌表
	public List<String> searchAll() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// distinct collapses repeated brands, so each brand appears once in the list.
		String sql = "select distinct brand from commodity";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			list.add(brand);
		}
		database.close();
		cursor.close();
		return list;
	}
	//根据id修改表中数据
	public void modify(Commodity commodity) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Updates brand, series, style, price and bar_code for the row with this id. vip_price is
		// not part of the update and keeps its stored value.
		cv.put("brand", commodity.getProductBrand());
		cv.put("series", commodity.getProductSeries());
		cv.put("style", commodity.getProductStyle());
		cv.put("price", commodity.getRetailPrice());
		cv.put("bar_code", commodity.getProductCode());
		db.update("commodity", cv, "id=?", new String[]{String.valueOf(commodity.getId())});  
		db.close();
	}
	
	//获取所有商品
	public List<Commodity> getAll() {
		List<Commodity> list = new ArrayList<Commodity>();
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from commodity";
		Cursor cursor = database.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				Commodity commodity = new Commodity();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String brand = cursor.getString(cursor.getColumnIndex("brand"));
				String series = cursor.getString(cursor.getColumnIndex("series"));
				String style = cursor.getString(cursor.getColumnIndex("style"));
				String retailprice = cursor.getString(cursor.getColumnIndex("price"));
				String productcode = cursor.getString(cursor.getColumnIndex("bar_code"));
				String vipPrice = cursor.getString(cursor.getColumnIndex("vip_price"));				
				commodity.setId(id);
				commodity.setProductBrand(brand);
				commodity.setProductSeries(series);
				commodity.setProductStyle(style);
				commodity.setRetailPrice(retailprice);
				commodity.setProductCode(productcode);
				commodity.setVipPrice(vipPrice);
				list.add(commodity);
			}
		} catch (Exception e) {
			// An exception while reading is printed, and the list keeps the rows built so far.
			e.printStackTrace();
		} finally {
			database.close();
			cursor.close();
		}
		return list;
	}

	public Commodity getCommodityById(int id) {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from commodity where id = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{ String.valueOf(id) });
		Commodity commodity = null;
		try {
			// The loop exits after the first row through break, so it acts as a single fetch.
			// commodity stays null when no row has this id.
			while (cursor.moveToNext()) {
				commodity = new Commodity();
				int iId = cursor.getInt(cursor.getColumnIndex("id"));
				String brand = cursor.getString(cursor.getColumnIndex("brand"));
				String series = cursor.getString(cursor.getColumnIndex("series"));
				String style = cursor.getString(cursor.getColumnIndex("style"));
				String retailprice = cursor.getString(cursor.getColumnIndex("price"));
				String productcode = cursor.getString(cursor.getColumnIndex("bar_code"));
				String vipPrice = cursor.getString(cursor.getColumnIndex("vip_price"));				
				commodity.setId(iId);
				commodity.setProductBrand(brand);
				commodity.setProductSeries(series);
				commodity.setProductStyle(style);
				commodity.setRetailPrice(retailprice);
				commodity.setProductCode(productcode);
				commodity.setVipPrice(vipPrice);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
			cursor.close();
		}
		return commodity;
	}
}
