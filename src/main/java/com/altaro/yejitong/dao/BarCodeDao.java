/*
 * Manages product records keyed by bar code in the bar_code table, plus two lookups by card number
 * against the member table. add inserts a ProductInfo, delete clears the whole table and
 * deleteOneToOne removes the rows for one bar code. Each search method runs one parameterized
 * query, and the boolean ones report only whether a first row exists. Every method opens a fresh
 * handle from this object's DBHelper and closes it before returning.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class BarCodeDao {
	private DBHelper dbhelper;
	public BarCodeDao(Context context){
		this.dbhelper=new DBHelper(context);
	}
	/**
	 * Binds the product code, brand, retail price, series, style and VIP price in that order to
	 * the six named columns; no exception is caught here, so an SQL failure reaches the caller.
	 */
	public void add(ProductInfo productinfo){
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql="insert into bar_code(bar_code,brand,price,series,style,vip_price) values (?,?,?,?,?,?)";
		Object[]  bindArgs={productinfo.getProductCode(),productinfo.getProductBrand(),productinfo.getRetailPrice(),
				productinfo.getProductSeries(),productinfo.getProductStyle(),productinfo.getVipPrice()};
	    database.execSQL(sql, bindArgs);	
		database.close();
		
	}
	/**
	 * Removes every row of bar_code, with no filter.
	 */
	public void delete(){
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql="delete from bar_code";
		database.execSQL(sql);
		database.close();
	}
	
	/**
	 * Deletes all rows whose bar_code equals the argument; when nothing matches, the table is left
	 * unchanged.
	 */
	public void deleteOneToOne(String barcode){
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql="delete from bar_code where bar_code=?";
		database.execSQL(sql,new String[]{barcode});
		database.close();
	}
	
	/**
	 * Returns true only when a single row matches brand, series and style together.
	 */
	public boolean searchIsExist(String brand,String series,String style){
		boolean flag=true;
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        String sql="select * from bar_code where brand=? and series=? and style=?";
        Cursor cursor = database.rawQuery(sql, new String[]{brand,series,style});
        if(cursor.moveToNext()){
        	database.close();
        	cursor.close();
        	flag=true;	
        }else{
        	database.close();
    		cursor.close();
    		flag=false;
        }
        return flag;
    }
	
	/**
	 * True when any row has this style, whatever its brand or series.
	 */
	public boolean searchStyle(String style){
		boolean flag=true;
         SQLiteDatabase database = dbhelper.getWritableDatabase();
         String sql="select * from bar_code where style=?";
         Cursor cursor = database.rawQuery(sql, new String[]{style});
         if(cursor.moveToNext()){
        	 database.close();
        	 cursor.close();
        	 flag=true;	 
         }else{
        	 database.close();
     		 cursor.close();
     		 flag=false;
         }
       return flag;
	}
	/**
	 * The same check as searchStyle, applied to the series column alone.
	 */
	public boolean searchSeries(String series){
		boolean flag=true;
         SQLiteDatabase database = dbhelper.getWritableDatabase();
         String sql="select * from bar_code where series=?";
         Cursor cursor = database.rawQuery(sql, new String[]{series});
         if(cursor.moveToNext()){
        	 database.close();
        	 cursor.close();
        	 flag=true; 
         }else{
        	 database.close();
     		 cursor.close();
     		 flag=false;
         }
      return flag;
	}
	
	/**
	 * Reads the member table, not bar_code, and returns the name from the first row with this card
	 * number, or null when no row matches.
	 */
	public String searchName(String cardnumber){
		String name=null;
         SQLiteDatabase database = dbhelper.getWritableDatabase();
         String sql="select name from member where cardnumber=?";
         Cursor cursor = database.rawQuery(sql, new String[]{cardnumber});
         if(cursor.moveToNext()){
        	name=cursor.getString(cursor.getColumnIndex("name"));
        	database.close();
        	cursor.close();
         }else{
        	database.close();
    		cursor.close();
         }
      return name;
	}
	
	/**
	 * The argument is matched against the bar_code column. Brand, series, style, retail price and
	 * VIP price come from the first matching row, but the product code is not set on the result.
	 * Returns null when no row matches.
	 */
	public ProductInfo searchProductInfo(String cardnumber){
		ProductInfo productinfo = null;
         SQLiteDatabase database = dbhelper.getWritableDatabase();
         String sql="select brand,series,style,price,vip_price from bar_code where bar_code=?";
         Cursor cursor = database.rawQuery(sql, new String[]{cardnumber});
         if(cursor.moveToNext()){
        	productinfo = new ProductInfo();
        	String brand=cursor.getString(cursor.getColumnIndex("brand"));
        	String series=cursor.getString(cursor.getColumnIndex("series"));
        	String style=cursor.getString(cursor.getColumnIndex("style"));
        	String  price=cursor.getString(cursor.getColumnIndex("price"));
        	String vip_price=cursor.getString(cursor.getColumnIndex("vip_price"));
        	
        	productinfo.setProductBrand(brand);
        	productinfo.setProductSeries(series);
        	productinfo.setProductStyle(style);
        	productinfo.setRetailPrice(price);
        	productinfo.setVipPrice(vip_price);
        	database.close();
        	cursor.close();
         }else{
        	 database.close();
     		 cursor.close();
         }
      return productinfo;
	}
	
	/**
	 * flag starts true and is cleared only in the no-row branch, so the result is true exactly
	 * when the member table holds a row with this card number.
	 */
	public boolean isExistCardnumber(String cardnumber){
		boolean flag=true;
         SQLiteDatabase database = dbhelper.getWritableDatabase();
         String sql="select * from member where cardnumber=?";
         Cursor cursor = database.rawQuery(sql, new String[]{cardnumber});
         if(cursor.moveToNext()){
        	database.close();
        	cursor.close();
         }else{
        	database.close();
    		cursor.close();
    		flag=false;
         }
      return flag;
	}
	
	/**
	 * distinct lists each brand once even when many bar codes share it; for example, three rows of
	 * one brand yield a one-element list.
	 */
	public List<String> searchAll(){
		List<String> barcodeList = new ArrayList<String>();
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		String sql="select distinct brand from bar_code";
		Cursor cursor = database.rawQuery(sql, null);
		while(cursor.moveToNext()){
			String brand=cursor.getString(cursor.getColumnIndex("brand"));
			barcodeList.add(brand);
		}
		database.close();
		cursor.close();
		return barcodeList;
	}
	
	/**
	 * Unlike searchProductInfo, this sets the bar code but not the VIP price. An exception while
	 * reading ends the loop and returns the rows gathered so far, and the finally block closes
	 * both handles either way.
	 */
	public List<ProductInfo> getAll(){
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		SQLiteDatabase  database = dbhelper.getWritableDatabase(); 
		String sql="select * from bar_code";
		Cursor cursor = database.rawQuery(sql, null);
		try{
		while(cursor.moveToNext()){
			ProductInfo productinfo = new ProductInfo();
		    String brand=cursor.getString(cursor.getColumnIndex("brand"));
		    String series=cursor.getString(cursor.getColumnIndex("series"));
		    String style=cursor.getString(cursor.getColumnIndex("style"));
		    String  retailprice=cursor.getString(cursor.getColumnIndex("price"));
		    String productcode=cursor.getString(cursor.getColumnIndex("bar_code"));
		    
		    productinfo.setProductBrand(brand);
		    productinfo.setProductSeries(series);
		    productinfo.setProductStyle(style);
		    productinfo.setRetailPrice(retailprice);
		    productinfo.setProductCode(productcode);
		    
		    list.add(productinfo);
		  }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.close();
			cursor.close();
		}
		return  list;
	}
}
