/*
 * Holds product barcode data in the pre_bar_code table and answers lookups on it: existence checks
 * by brand, series and style, a product lookup by barcode, a list of distinct brands and a full
 * listing. Every column is written and read as a String. Each method gets a database from the
 * helper and closes it before returning. Reads look up columns by name rather than by position, so
 * they do not depend on the table's column order.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class PreBarCodeDao {

	private DBHelper dbhelper = null;

	public PreBarCodeDao(Context context) {
		dbhelper = new DBHelper(context);
	}

	/**
	 * The six getters bind in the listed column order, so getProductCode fills bar_code and
	 * getRetailPrice fills price.
	 */
	public void add(ProductInfo productinfo) {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "insert into pre_bar_code(bar_code,brand,price,series,style,vip_price) values (?,?,?,?,?,?)";
		database.execSQL(
				sql,
				new String[] { productinfo.getProductCode(),
						productinfo.getProductBrand(),
						productinfo.getRetailPrice(),
						productinfo.getProductSeries(),
						productinfo.getProductStyle(),
						productinfo.getVipPrice() });
		database.close();
	}
    /**
     * Removes every row, since the statement has no condition.
     */
    public void delete(){
    	SQLiteDatabase database = dbhelper.getWritableDatabase();
    	
    	String sql = "delete from pre_bar_code";
    	database.execSQL(sql);
    	database.close();
    	
    }
	
	/**
	 * Returns true when at least one row matches all three values; only the first row is checked,
	 * so duplicate rows do not change the result.
	 */
	public boolean searchIsExist(String Brand, String Series, String Style) {
		boolean flag = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from pre_bar_code where brand=? and series=? and style=?";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { Brand,Series,Style });
		if (!cursor.moveToNext()) {
			flag = false;
		}
		database.close();
		cursor.close();
		return flag;
	}

	/**
	 * The same existence check as searchIsExist, on style alone.
	 */
	public boolean searchStyle(String Style) {
		boolean flag = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from pre_bar_code where style=?";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { Style });
		if (!cursor.moveToNext()) {
			flag = false;
		}
		database.close();
		cursor.close();
		return flag;
	}
	
	/**
	 * The same existence check, on series alone.
	 */
	public boolean searchSeries(String Series) {
		boolean flag = true;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from pre_bar_code where series=?";
		Cursor cursor = database.rawQuery(
				sql,
				new String[] { Series });
		if (!cursor.moveToNext()) {
			flag = false;
		}
		database.close();
		cursor.close();
		return flag;
	}
	
	/**
	 * Only brand, series, style and price are read, so the returned ProductInfo has no barcode or
	 * VIP price set; null means no row has this barcode.
	 */
	public ProductInfo searchProductInfo(String cardnumber) {
		ProductInfo productinfo =null;
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select brand,series,style,price from pre_bar_code where bar_code=?";
		Cursor cursor = database.rawQuery(sql, new String[]{cardnumber });
		if (cursor.moveToNext()) {
			productinfo = new ProductInfo();
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			String series = cursor.getString(cursor.getColumnIndex("series"));
			String style = cursor.getString(cursor.getColumnIndex("style"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			productinfo.setProductBrand(brand);
			productinfo.setProductSeries(series);
			productinfo.setProductStyle(style);
			productinfo.setRetailPrice(price);
			database.close();
			cursor.close();
		}else {
			database.close();
			cursor.close();
		}
		return productinfo;
	}
	
	/**
	 * distinct yields each brand once, in the order SQLite returns them.
	 */
	public List<String> searchAll(){
		List<String> brands = new ArrayList<String>();
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select distinct brand from pre_bar_code";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			brands.add(brand);
		}
		database.close();
		cursor.close();
		return brands;
	}

	/**
	 * vip_price is stored by add but not read back here, so each ProductInfo comes back without a
	 * VIP price.
	 */
	public List<ProductInfo> getAll() {
		List<ProductInfo> productinfos = new ArrayList<ProductInfo>();
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "select * from pre_bar_code";
		Cursor cursor = database.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				ProductInfo productinfo = new ProductInfo();
				String brand = cursor
						.getString(cursor.getColumnIndex("brand"));
				String series = cursor.getString(cursor
						.getColumnIndex("series"));
				String style = cursor
						.getString(cursor.getColumnIndex("style"));
				String retailprice = cursor.getString(cursor
						.getColumnIndex("price"));
				String productcode = cursor.getString(cursor
						.getColumnIndex("bar_code"));
				productinfo.setProductBrand(brand);
				productinfo.setProductSeries(series);
				productinfo.setProductStyle(style);
				productinfo.setRetailPrice(retailprice);
				productinfo.setProductCode(productcode);
				productinfos.add(productinfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
			cursor.close();
		}
		return productinfos;
	}

	/**
	 * Removes every row with this barcode, not only one.
	 */
	public void deleteOneToOne(String barcode) {
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql = "delete from pre_bar_code where bar_code=?";
		database.execSQL(sql, new String[] { barcode });
		database.close();
	}
}
