/*
 * Stores and queries sales_record rows, one row per sold line, through a DBHelper held by each
 * DAO. Each method gets a database from the helper and runs one statement, or a fixed set of
 * three. It copies cursor rows into SalesRecord, AllOrder or AllOrderByBrand objects, or into
 * plain order-number strings, and closes the database before it returns normally. Every search
 * except searchUpdateState filters on updateState as an exact string. Read errors are printed and
 * swallowed, so a caller gets the rows copied before the failure. updateStates and
 * searchUpdateState set and read the state of a whole order by its salesOrderNumber.
 */
package com.altaro.yejitong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.AllOrder;
import com.altaro.yejitong.entity.AllOrderByBrand;
import com.altaro.yejitong.entity.SalesRecord;

import java.util.ArrayList;
import java.util.List;

public class SalesRecordDao {
	/**
	 * Source of every database handle in this DAO. Each method asks it for a writable database and
	 * closes that handle itself, so no handle is kept in a field between calls.
	 */
	private DBHelper dbhelper;
	
	public SalesRecordDao(Context context){
		dbhelper = new DBHelper(context);
	}
	
	/**
	 * Writes one sales line with sixteen values. The retailPrice, discount and updateState written
	 * here are copied back only by searchsalesByorder and searchsalesByorderAndDate; the other
	 * searches leave them unset.
	 */
	public void insert(SalesRecord salesrecord){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "insert into sales_record(clubId,time,productCode,productBrand,"
				+ "productSeries,productStyle,productNumber,realPrice,retailPrice,discount,memberNumber,salesAssistant,salesOrderNumber,updateState,exchangepoint,moneywway) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The column list and this array pair by position. The productStyle column takes
		// getProductStyles, and the moneywway column takes getMoneyway. If a column is added or
		// reordered on one side only, values land in the wrong columns, so the placeholder count,
		// the column list and the array must change together.
		db.execSQL(sql, new Object[]{salesrecord.getClubId(),salesrecord.getTime(), salesrecord.getProductCode(), salesrecord.getProductBrand(), 
				salesrecord.getProductSeries(), salesrecord.getProductStyles(), salesrecord.getProductNumber(), salesrecord.getRealPrice(), 
				salesrecord.getRetailPrice(), salesrecord.getDiscount(), salesrecord.getMemberNumber(), salesrecord.getSalesAssistant(), 
				salesrecord.getSalesOrderNumber(), salesrecord.getUpdateState(), salesrecord.getExchangepoint(), salesrecord.getMoneyway()});
		// The handle is closed straight after the single write, matching the open-per-call pattern
		// the searches follow.
		db.close();
	}
	
	/**
	 * Returns the lines of one day, one assistant and one state, matched by whole-string equality.
	 * The datetime must be in exactly the form stored in time, or nothing matches. The rows are
	 * filled without retailPrice, discount or updateState.
	 */
	public List<SalesRecord> searchByDateAndassistant(String datetime,String assistant,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where time=? and salesAssistant=? and updateState=?";
		// Values are bound as parameters in the same order as the three placeholders: time,
		// salesAssistant, updateState.
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,assistant,updateState});
		try {
			// A fresh cursor sits before the first row, so moveToNext both steps and tests. With
			// no matching rows the loop never runs and an empty list is returned.
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				// Columns are found by name on each row, so the column order that select * yields
				// does not matter. A name missing from the result gives index -1, and the read
				// then throws into the catch below.
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				// productNumber is read as an int. A NULL or non-numeric stored value comes back
				// from getInt as 0 rather than failing.
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesRecord.setMoneyway(moneyway);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			// Any failure inside the loop ends it. The list still holds the rows added so far, and
			// the caller cannot tell a partial list from a complete one.
			e.printStackTrace();
		} finally {
			// Both the database and the cursor are closed whether the loop finished or failed.
			db.close();
			cursor.close();
		}

		return salesrecords;
	}
	
	/**
	 * Same mapping as searchByDateAndassistant, filtered on an exact productBrand instead of the
	 * assistant. It is not the substring match used by searchOfN.
	 */
	public List<SalesRecord> searchByDateAndBrand(String datetime,String productBrand,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where time=? and productBrand=? and updateState=?";
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,productBrand,updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesRecord.setMoneyway(moneyway);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return salesrecords;
	}
	
	/**
	 * Filters on day, brand, assistant and state together. Callers pass brand before assistant, in
	 * the order the parameters are declared.
	 */
	public List<SalesRecord> searchByDateAndBrandAndAssistant(String datetime,String productBrand,String assistant,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where time=? and productBrand=? and salesAssistant=? and updateState=?";
		// The array order has to follow the placeholder order in the SQL: time, productBrand,
		// salesAssistant, updateState.
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,productBrand,assistant,updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				// Setter order has no effect on the result. Here moneyway is set first, unlike in
				// the date-and-assistant search.
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return salesrecords;
	}
	
	/**
	 * Returns the same rows as searchByDateAndBrandAndAssistant, because the order of AND terms
	 * does not change a SQL result. Only the argument order differs: assistant comes before brand,
	 * so swapping the two strings at a call site quietly finds nothing.
	 */
	public List<SalesRecord> searchByDateAndAssistantAndBrand(String datetime,String assistant,String productBrand,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where time=? and salesAssistant=? and productBrand=? and updateState=?";
		// The bind order matches this SQL's placeholders: time, salesAssistant, productBrand,
		// updateState.
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,assistant,productBrand,updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}

		return salesrecords;
	}
	
	/**
	 * Returns every line of one order in one state, with no date filter. Unlike the other
	 * SalesRecord searches it fills productName, and it leaves brand, series, style and clubId
	 * unset on the records.
	 */
	public List<SalesRecord> searchOfOrderNumber(String orderNumber,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		// 创建一个数据库对象
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 定义sql语句
		String sql = "select * from sales_record where salesOrderNumber=? and updateState=?";
		// 执行sql语句返回一个cursor的结果集
		Cursor cursor = db.rawQuery(sql, new String[] { orderNumber,updateState });
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesrecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				// productName is looked up by name like the other columns. If the result lacks it,
				// the -1 index makes the read throw, and the catch returns only the lines already
				// copied.
				String productname = cursor.getString(cursor.getColumnIndex("productName"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				cursor.getString(cursor.getColumnIndex("productCategory"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesrecord.setMoneyway(moneyway);
				salesrecord.setMemberNumber(membernumber);
				salesrecord.setProductCode(productcode);
				salesrecord.setProductName(productname);
				salesrecord.setProductNumber(productnumber);
				salesrecord.setRealPrice(realprice);
				salesrecord.setSalesAssistant(salesassistant);
				salesrecord.setSalesOrderNumber(salesordernumber);
				salesrecord.setTime(time);
				salesrecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesrecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Here the cursor is closed before the database, the reverse of the date searches
			// above.
			cursor.close();
			db.close();
		}
		return salesrecords;
	}
	
	/**
	 * Returns every line in the given state, across all dates, assistants and orders, with the
	 * same field mapping as the date searches.
	 */
	public List<SalesRecord> searchAll(String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where updateState=?";
		Cursor cursor = db.rawQuery(sql, new String[]{updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return salesrecords;
	}
	
	/**
	 * Deletes every line of the order, whatever its date or updateState. An unknown order number
	 * deletes nothing and raises no error.
	 */
	public void deleteByorderNumber(String orderNum){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "delete from sales_record where salesOrderNumber=?";
		db.execSQL(sql, new String[]{orderNum});
		db.close();
	}
	
	/**
	 * Lists each order number that has at least one line in the given state. distinct collapses
	 * the lines of one order. With no ORDER BY, SQLite does not fix the order of the result.
	 */
	public List<String> searchAllor(String updateState){
		List<String> orders = new ArrayList<String>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select distinct salesOrderNumber from sales_record where updateState=?";
		Cursor cursor = db.rawQuery(sql, new String[]{updateState});
		try {
			while(cursor.moveToNext()){
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				orders.add(salesordernumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
		return orders;
	}
	
	/**
	 * Substring search for the term in brand, then series, then style, each limited to one day and
	 * one state. The three queries run separately and their results are appended in that order. A
	 * line that matches in more than one column is returned only by the first such query. The term is
	 * wrapped in % signs, and any % or _ inside it also acts as a LIKE wildcard.
	 */
	public List<SalesRecord> searchOfN(String datetime,String brandOrseriesOrstyle,String updateState){
		// 1.创建一个数据对象
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 2.定义查询语句
		String brandsql="select * from sales_record where productBrand like ? and time=? and updateState=?";
		// Numbered parameters let ?1 appear twice while being bound once from the first array
		// entry; ?2 and ?3 take the date and state. The is-null test is needed because NOT LIKE on
		// a NULL brand yields NULL, which would drop lines that have a series match but no brand.
		String serisql="select * from sales_record where productSeries like ?1 and (productBrand is null or productBrand not like ?1) and time=?2 and updateState=?3";
		// Leaves out lines already found by brand or by series. Example with term "pha": a line
		// with brand "X", series "Alpha" and style "Alpha2" comes only from the series query. A
		// line with brand "Alpha" comes only from the brand query.
		String stylesql="select * from sales_record where productStyle like ?1 and (productBrand is null or productBrand not like ?1) and (productSeries is null or productSeries not like ?1) and time=?2 and updateState=?3";
		// 3.执行查询语句
		Cursor brandcursor=db.rawQuery(brandsql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
		Cursor serirscursor=db.rawQuery(serisql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
		Cursor styleCursor=db.rawQuery(stylesql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
		try {
			// The brand matches are copied first, so they lead the returned list.
			while (brandcursor.moveToNext()) {
				// 对于结果集需放到一个entity中
				SalesRecord salesRecord = new SalesRecord();
				// 获取查询到的值的下标才能查询到值
				String time = brandcursor.getString(brandcursor.getColumnIndex("time"));
				String productcode = brandcursor.getString(brandcursor.getColumnIndex("productCode"));
				String productbrand = brandcursor.getString(brandcursor.getColumnIndex("productBrand"));
				String productseries = brandcursor.getString(brandcursor.getColumnIndex("productSeries"));
				String productstyle = brandcursor.getString(brandcursor.getColumnIndex("productStyle"));
				int productnumber = brandcursor.getInt(brandcursor.getColumnIndex("productNumber"));
				String realprice = brandcursor.getString(brandcursor.getColumnIndex("realPrice"));
				String membernumber = brandcursor.getString(brandcursor.getColumnIndex("memberNumber"));
				String salesassistant = brandcursor.getString(brandcursor.getColumnIndex("salesAssistant"));
				String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
				String clubid = brandcursor.getString(brandcursor.getColumnIndex("clubId"));
				String exchangepoint = brandcursor.getString(brandcursor.getColumnIndex("exchangepoint"));
				String moneyway =  brandcursor.getString(brandcursor.getColumnIndex("moneywway"));
				// 把查询到的值给entity
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				// 把entity放入容器中
				salesrecords.add(salesRecord);
			}
			// Series matches are appended after the brand matches; the query leaves out lines
			// whose brand already matched.
			while(serirscursor.moveToNext()){
				SalesRecord salesRecord=new SalesRecord();
				String time = serirscursor.getString(serirscursor.getColumnIndex("time"));
				String productcode = serirscursor.getString(serirscursor.getColumnIndex("productCode"));
				String productbrand = serirscursor.getString(serirscursor.getColumnIndex("productBrand"));
				String productseries = serirscursor.getString(serirscursor.getColumnIndex("productSeries"));
				String productstyle = serirscursor.getString(serirscursor.getColumnIndex("productStyle"));
				int productnumber = serirscursor.getInt(serirscursor.getColumnIndex("productNumber"));
				String realprice = serirscursor.getString(serirscursor.getColumnIndex("realPrice"));
				String membernumber = serirscursor.getString(serirscursor.getColumnIndex("memberNumber"));
				String salesassistant = serirscursor.getString(serirscursor.getColumnIndex("salesAssistant"));
				String salesordernumber = serirscursor.getString(serirscursor.getColumnIndex("salesOrderNumber"));
				String clubid = serirscursor.getString(serirscursor.getColumnIndex("clubId"));
				String exchangepoint = serirscursor.getString(serirscursor.getColumnIndex("exchangepoint"));
				String moneyway =  serirscursor.getString(serirscursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
			// The style matches come last. Because of the exclusions in stylesql, none of these
			// lines already appears in the list.
			while(styleCursor.moveToNext()){
				SalesRecord salesRecord=new SalesRecord();
				String time = styleCursor.getString(styleCursor.getColumnIndex("time"));
				String productcode = styleCursor.getString(styleCursor.getColumnIndex("productCode"));
				String productbrand = styleCursor.getString(styleCursor.getColumnIndex("productBrand"));
				String productseries = styleCursor.getString(styleCursor.getColumnIndex("productSeries"));
				String productstyle = styleCursor.getString(styleCursor.getColumnIndex("productStyle"));
				int productnumber = styleCursor.getInt(styleCursor.getColumnIndex("productNumber"));
				String realprice = styleCursor.getString(styleCursor.getColumnIndex("realPrice"));
				String membernumber = styleCursor.getString(styleCursor.getColumnIndex("memberNumber"));
				String salesassistant = styleCursor.getString(styleCursor.getColumnIndex("salesAssistant"));
				String salesordernumber = styleCursor.getString(styleCursor.getColumnIndex("salesOrderNumber"));
				String clubid = styleCursor.getString(styleCursor.getColumnIndex("clubId"));	
				String exchangepoint = styleCursor.getString(styleCursor.getColumnIndex("exchangepoint"));
				String moneyway =  styleCursor.getString(styleCursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// All three cursors are closed before the database, whether the loops ended normally
			// or through the catch.
			brandcursor.close();
			serirscursor.close();
			styleCursor.close();
			db.close();
		}

		return salesrecords;
	}
	
	/**
	 * Order numbers for the same three-way substring search as searchOfN. distinct applies within
	 * each query, and numbers already listed are skipped, so each order appears once and a caller
	 * can count orders from the list size.
	 */
	public List<String> searchNum(String datetime,String brandOrseriesOrstyle,String updateState){
		// 1.创建一个数据对象
				List<String> salesrs = new ArrayList<String>();
				SQLiteDatabase db = dbhelper.getWritableDatabase();
				// 2.定义查询语句
				String brandsql="select distinct salesOrderNumber from sales_record where productBrand like ? and time=? and updateState=?";
				// Unlike searchOfN, the series and style queries here do not exclude lines that
				// matched an earlier column. Order numbers found twice are removed by the contains
				// checks below instead.
				String serisql="select distinct salesOrderNumber from sales_record where productSeries like ? and time=? and updateState=?";
				String stylesql="select distinct salesOrderNumber from sales_record where productStyle like ? and time=? and updateState=?";
				// 3.执行查询语句
				Cursor brandcursor=db.rawQuery(brandsql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
				Cursor serirscursor=db.rawQuery(serisql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
				Cursor styleCursor=db.rawQuery(stylesql, new String[]{"%"+brandOrseriesOrstyle+"%",datetime,updateState});
				try {
					while (brandcursor.moveToNext()) {
						// 获取查询到的值的下标才能查询到值
						String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
						// No duplicate check is needed for the first query, because distinct
						// already makes its order numbers unique and the list is still empty.
						salesrs.add(salesordernumber);
					}
					while(serirscursor.moveToNext()){
						String salesordernumber = serirscursor.getString(serirscursor.getColumnIndex("salesOrderNumber"));
						// contains scans the whole list, so each later number costs time that
						// grows with the list. Example: brand gives [A, B] and series gives [B,
						// C], so the list becomes [A, B, C].
						if (!salesrs.contains(salesordernumber))
							salesrs.add(salesordernumber);
					}
					while(styleCursor.moveToNext()){
						String salesordernumber = styleCursor.getString(styleCursor.getColumnIndex("salesOrderNumber"));
						if (!salesrs.contains(salesordernumber))
							salesrs.add(salesordernumber);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					brandcursor.close();
					serirscursor.close();
					styleCursor.close();
					db.close();
				}

				return salesrs;
	}
	/**
	 * Despite its name, the second argument is compared by equality with salesAssistant. It is not
	 * wrapped in % or matched with LIKE, so this lists the distinct orders of one assistant on one
	 * day and state.
	 */
	public List<String> searchNumByAss(String datetime,String brandOrseriesOrstyle,String updateState){
		// 1.创建一个数据对象
		List<String> salesrs = new ArrayList<String>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 2.定义查询语句
		String brandsql="select distinct salesOrderNumber from sales_record where salesAssistant=? and time=? and updateState=?";
		// 3.执行查询语句
		Cursor brandcursor=db.rawQuery(brandsql, new String[]{brandOrseriesOrstyle,datetime,updateState});
		try {
			while (brandcursor.moveToNext()) {
				// 获取查询到的值的下标才能查询到值
				String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
				salesrs.add(salesordernumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			brandcursor.close();
			db.close();
		}

		return salesrs;
}
	/**
	 * Matches productBrand by exact equality, so a % or _ in the argument is an ordinary character
	 * here, unlike in searchNum.
	 */
	public List<String> searchNumByBrand(String datetime,String brandOrseriesOrstyle,String updateState){
		// 1.创建一个数据对象
		List<String> salesrs = new ArrayList<String>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 2.定义查询语句
		String brandsql="select distinct salesOrderNumber from sales_record where productBrand=? and time=? and updateState=?";
		// 3.执行查询语句
		Cursor brandcursor=db.rawQuery(brandsql, new String[]{brandOrseriesOrstyle,datetime,updateState});
		try {
			while (brandcursor.moveToNext()) {
				// 获取查询到的值的下标才能查询到值
				String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
				salesrs.add(salesordernumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			brandcursor.close();
			db.close();
		}
		return salesrs;
}
	/**
	 * The parameters are declared brand before assistant, but the SQL tests salesAssistant first,
	 * so the bind array below puts assis ahead of brand to line up with the placeholders.
	 */
	public List<String> searchNumByBrandAndAssis(String datetime,String brand,String assis,String updateState){
		// 1.创建一个数据对象
		List<String> salesrs = new ArrayList<String>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 2.定义查询语句
		String brandsql="select distinct salesOrderNumber from sales_record where salesAssistant=? and productBrand=? and time=? and updateState=?";
		// 3.执行查询语句
		Cursor brandcursor=db.rawQuery(brandsql, new String[]{assis,brand,datetime,updateState});
		try {
			while (brandcursor.moveToNext()) {
				// 获取查询到的值的下标才能查询到值
				String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
				// No deduplication is needed, because distinct already returns each order number
				// once for this single query.
				salesrs.add(salesordernumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			brandcursor.close();
			db.close();
		}

		return salesrs;
}
	
	/**
	 * Like searchOfN, further restricted to one assistant by exact match. A line that matches in
	 * more than one of brand, series and style is returned once.
	 */
	public List<SalesRecord> searchLikeByassistant(String datetime,String brandOrseriesOrstyle,String assistant,String updateState){
		// 1.创建一个数据对象
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// 2.定义查询语句
		String brandsql="select * from sales_record where "
				+ "productBrand like ? and time=? ";
		// Every placeholder in brandsql is bare, so the four binds go in sequence: term, day,
		// assistant, state.
		brandsql+=" and salesAssistant=? and updateState=?";
		String serisql="select * from sales_record where "
				+ "productSeries like ?1 and (productBrand is null or productBrand not like ?1) and time=?2 ";
		// SQLite numbers a bare ? one above the largest index used so far. After ?1 and ?2, these
		// two become ?3 and ?4, so the same four-entry array supplies the assistant and the state.
		// Changing ?2 into a bare ? would shift them.
		serisql+=" and salesAssistant=? and updateState=?";
		String stylesql="select * from sales_record where "
				+ "productStyle like ?1 and (productBrand is null or productBrand not like ?1) and (productSeries is null or productSeries not like ?1) and time=?2 ";
		// The same numbering holds here: ?1 is reused three times for the term, ?2 is the day, and
		// the two bare placeholders become ?3 and ?4.
		stylesql+=" and salesAssistant=? and updateState=?";
		// 3.执行查询语句
		Cursor brandcursor=db.rawQuery(brandsql, 
					new String[]{"%"+brandOrseriesOrstyle+"%",datetime,assistant,updateState});
		Cursor serirscursor=db.rawQuery(serisql, 
					new String[]{"%"+brandOrseriesOrstyle+"%",datetime,assistant,updateState});
		Cursor styleCursor=db.rawQuery(stylesql, 
					new String[]{"%"+brandOrseriesOrstyle+"%",datetime,assistant,updateState});
		try {
			while (brandcursor.moveToNext()) {
				// 对于结果集需放到一个entity中
				SalesRecord salesRecord = new SalesRecord();
				// 获取查询到的值的下标才能查询到值
				String time = brandcursor.getString(brandcursor.getColumnIndex("time"));
				String productcode = brandcursor.getString(brandcursor.getColumnIndex("productCode"));
				String productbrand = brandcursor.getString(brandcursor.getColumnIndex("productBrand"));
				String productseries = brandcursor.getString(brandcursor.getColumnIndex("productSeries"));
				String productstyle = brandcursor.getString(brandcursor.getColumnIndex("productStyle"));
				int productnumber = brandcursor.getInt(brandcursor.getColumnIndex("productNumber"));
				String realprice = brandcursor.getString(brandcursor.getColumnIndex("realPrice"));
				String membernumber = brandcursor.getString(brandcursor.getColumnIndex("memberNumber"));
				String salesassistant = brandcursor.getString(brandcursor.getColumnIndex("salesAssistant"));
				String salesordernumber = brandcursor.getString(brandcursor.getColumnIndex("salesOrderNumber"));
				String clubid = brandcursor.getString(brandcursor.getColumnIndex("clubId"));
				String exchangepoint = brandcursor.getString(brandcursor.getColumnIndex("exchangepoint"));
				String moneyway =  brandcursor.getString(brandcursor.getColumnIndex("moneywway"));
				// 把查询到的值给entity
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				// 把entity放入容器中
				salesrecords.add(salesRecord);
			}
			// The series matches follow the brand matches in the list. The query's exclusion keeps
			// out any line whose brand also held the term.
			while (serirscursor.moveToNext()) {
				SalesRecord salesRecord=new SalesRecord();
				// 获取查询到的值的下标才能查询到值
				String time = serirscursor.getString(serirscursor.getColumnIndex("time"));
				String productcode = serirscursor.getString(serirscursor.getColumnIndex("productCode"));
				String productbrand = serirscursor.getString(serirscursor.getColumnIndex("productBrand"));
				String productseries = serirscursor.getString(serirscursor.getColumnIndex("productSeries"));
				String productstyle = serirscursor.getString(serirscursor.getColumnIndex("productStyle"));
				int productnumber = serirscursor.getInt(serirscursor.getColumnIndex("productNumber"));
				String realprice = serirscursor.getString(serirscursor.getColumnIndex("realPrice"));
				String membernumber = serirscursor.getString(serirscursor.getColumnIndex("memberNumber"));
				String salesassistant = serirscursor.getString(serirscursor.getColumnIndex("salesAssistant"));
				String salesordernumber = serirscursor.getString(serirscursor.getColumnIndex("salesOrderNumber"));
				String clubid = serirscursor.getString(serirscursor.getColumnIndex("clubId"));	
				String exchangepoint = serirscursor.getString(serirscursor.getColumnIndex("exchangepoint"));
				String moneyway =  serirscursor.getString(serirscursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);	
				salesRecord.setExchangepoint(exchangepoint);
				// 把entity放入容器中
				salesrecords.add(salesRecord);
				}
			while (styleCursor.moveToNext()) {
				SalesRecord salesRecord=new SalesRecord();
				// 获取查询到的值的下标才能查询到值
				String time = styleCursor.getString(styleCursor.getColumnIndex("time"));
				String productcode = styleCursor.getString(styleCursor.getColumnIndex("productCode"));
				String productbrand = styleCursor.getString(styleCursor.getColumnIndex("productBrand"));
				String productseries = styleCursor.getString(styleCursor.getColumnIndex("productSeries"));
				String productstyle = styleCursor.getString(styleCursor.getColumnIndex("productStyle"));
				int productnumber = styleCursor.getInt(styleCursor.getColumnIndex("productNumber"));
				String realprice = styleCursor.getString(styleCursor.getColumnIndex("realPrice"));
				String membernumber = styleCursor.getString(styleCursor.getColumnIndex("memberNumber"));
				String salesassistant = styleCursor.getString(styleCursor.getColumnIndex("salesAssistant"));
				String salesordernumber = styleCursor.getString(styleCursor.getColumnIndex("salesOrderNumber"));
				String clubid = styleCursor.getString(styleCursor.getColumnIndex("clubId"));	
				String exchangepoint = styleCursor.getString(styleCursor.getColumnIndex("exchangepoint"));
				String moneyway =  styleCursor.getString(styleCursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);	
				salesRecord.setExchangepoint(exchangepoint);
				// 把entity放入容器中
				salesrecords.add(salesRecord);
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// All three cursors and the database are closed even when one of the loops failed
			// partway.
			brandcursor.close();
			serirscursor.close();
			styleCursor.close();
			db.close();
		}

		return salesrecords;
	}
	
	/**
	 * Deletes only the lines whose time equals datestring exactly. Lines with any other time
	 * value, earlier or later, are kept.
	 */
	public void deleteTimeout(String datestring){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "delete from sales_record where time=?";
		db.execSQL(sql, new String[]{datestring});
		db.close();
	}
	
	/**
	 * Sets one state on every line of the order at once, which keeps the lines of an order in
	 * step. The array lists the new state first to match the SET placeholder before the WHERE one.
	 */
	public void updateStates(String state,String orderNum)
	{
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "update sales_record set updateState=? where salesOrderNumber=?";
		db.execSQL(sql,new String[]{state,orderNum});
		db.close();
	}
	
	// 未找到该订单或查询出错时返回"2"
	public String searchUpdateState(String orderNum)
	{
		// Rows are matched by order number alone, whatever their state.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select updateState from sales_record where salesOrderNumber=?";
		Cursor cursor = db.rawQuery(sql, new String[]{orderNum});
		try{
			// Only the first returned row is read. If the lines of one order hold different
			// states, the answer depends on the row order SQLite returns.
			if(cursor.moveToNext())
			{
				// The string is read before the finally block closes the cursor, so the value
				// survives the close. A stored NULL state comes back as null, not as "2".
				return cursor.getString(cursor.getColumnIndex("updateState"));
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
		return "2";
	}
	
	
	/**
	 * Returns the lines of one order in one state. It is the only search here that also copies
	 * retailPrice, discount and updateState onto the records.
	 */
	public List<SalesRecord> searchsalesByorder(String orderNum,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where salesOrderNumber=? and updateState=?";
		Cursor cursor = db.rawQuery(sql, new String[]{orderNum,updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String retailprice = cursor.getString(cursor.getColumnIndex("retailPrice"));
				String discount = cursor.getString(cursor.getColumnIndex("discount"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String updatestate = cursor.getString(cursor.getColumnIndex("updateState"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setRetailPrice(retailprice);
				salesRecord.setDiscount(discount);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setUpdateState(updatestate);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return salesrecords;
	}
	
	/**
	 * Like searchsalesByorder, but restricted to one day as well. It copies retailPrice and
	 * discount, but not updateState.
	 */
	public List<SalesRecord> searchsalesByorderAndDate(String orderNum,String datetime,String updateState){
		List<SalesRecord> salesrecords = new ArrayList<SalesRecord>();
		
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from sales_record where salesOrderNumber=? and time=? and updateState=?";
		Cursor cursor = db.rawQuery(sql, new String[]{orderNum,datetime,updateState});
		try {
			while (cursor.moveToNext()) {
				SalesRecord salesRecord = new SalesRecord();
				
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String productcode = cursor.getString(cursor.getColumnIndex("productCode"));
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String productseries = cursor.getString(cursor.getColumnIndex("productSeries"));
				String productstyle = cursor.getString(cursor.getColumnIndex("productStyle"));
				int productnumber = cursor.getInt(cursor.getColumnIndex("productNumber"));
				String realprice = cursor.getString(cursor.getColumnIndex("realPrice"));
				String retailprice = cursor.getString(cursor.getColumnIndex("retailPrice"));
				String discount = cursor.getString(cursor.getColumnIndex("discount"));
				String membernumber = cursor.getString(cursor.getColumnIndex("memberNumber"));
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String salesordernumber = cursor.getString(cursor.getColumnIndex("salesOrderNumber"));
				String clubid = cursor.getString(cursor.getColumnIndex("clubId"));
				String exchangepoint = cursor.getString(cursor.getColumnIndex("exchangepoint"));
				String moneyway =  cursor.getString(cursor.getColumnIndex("moneywway"));
				salesRecord.setMoneyway(moneyway);
				salesRecord.setTime(time);
				salesRecord.setProductCode(productcode);
				salesRecord.setProductBrand(productbrand);
				salesRecord.setProductSeries(productseries);
				salesRecord.setProductStyles(productstyle);
				salesRecord.setProductNumber(productnumber);
				salesRecord.setRealPrice(realprice);
				salesRecord.setRetailPrice(retailprice);
				salesRecord.setDiscount(discount);
				salesRecord.setMemberNumber(membernumber);
				salesRecord.setSalesAssistant(salesassistant);
				salesRecord.setSalesOrderNumber(salesordernumber);
				salesRecord.setClubId(clubid);
				salesRecord.setExchangepoint(exchangepoint);
				salesrecords.add(salesRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return salesrecords;
	}
	
	/**
	 * Deletes lines equal to the record on time, product code, real price, discount, assistant and
	 * order number. Brand, member and state are not compared, so every stored line sharing those
	 * six values is removed together.
	 */
	public void remove(SalesRecord salesrecord){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "delete from sales_record where time=? and productCode=? and realPrice=? and discount=? and salesAssistant=? and salesOrderNumber=?";
		try {
			db.execSQL(sql, new String[]{salesrecord.getTime(), salesrecord.getProductCode(), salesrecord.getRealPrice(), salesrecord.getDiscount(), salesrecord.getSalesAssistant(), salesrecord.getSalesOrderNumber()});
		} catch (Exception e) {
			// A failed delete is only printed. The method returns nothing, so the caller cannot
			// learn that the line stayed.
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	//销售助理
	public List<AllOrder> searchdadanByassis(String datetime,String updateState){
		List<AllOrder> allOrders = new ArrayList<AllOrder>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select salesAssistant,sum(realPrice) as allrealprice,count(distinct(salesOrderNumber)) as ordersum from sales_record where time=?  and updateState=? GROUP BY salesAssistant order by sum(realPrice) desc";
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,updateState});
		try {
			while (cursor.moveToNext()) {
				AllOrder allOrder = new AllOrder();
				String salesassistant = cursor.getString(cursor.getColumnIndex("salesAssistant"));
				String allrealp = cursor.getString(cursor.getColumnIndex("allrealprice"));
				// count always yields a whole number, so parsing its text with Integer.parseInt
				// succeeds. The total stays a string exactly as SQLite formats the sum.
				String ordersum = cursor.getString(cursor.getColumnIndex("ordersum"));
				allOrder.setOrderNumber(Integer.parseInt(ordersum));
				allOrder.setSaleAllprice(allrealp);
				allOrder.setSaleman(salesassistant);
				allOrders.add(allOrder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return allOrders;
	}
	
	
	//品牌
	public List<AllOrderByBrand> searchdadanByBrand(String datetime,String updateState){
		List<AllOrderByBrand> allOrders = new ArrayList<AllOrderByBrand>();
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select productBrand,sum(realPrice) as a,sum(productNumber) as f from sales_record where time=? and updateState=? GROUP BY productBrand order by sum(realPrice) desc";
		Cursor cursor = db.rawQuery(sql, new String[]{datetime,updateState});
		try {
			while (cursor.moveToNext()) {
				AllOrderByBrand allOrder = new AllOrderByBrand();
				String productbrand = cursor.getString(cursor.getColumnIndex("productBrand"));
				String allreal = cursor.getString(cursor.getColumnIndex("a"));
				String num =  cursor.getString(cursor.getColumnIndex("f"));
				// When every productNumber in a group is NULL, sum gives NULL and getString
				// returns null, so parseInt throws. The catch then ends the loop, keeping the
				// brands read before that group.
				allOrder.setNumber(Integer.parseInt(num));
				allOrder.setBrand(productbrand);
				allOrder.setSaleAllprice(allreal);
				allOrders.add(allOrder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return allOrders;
	}
	
}
