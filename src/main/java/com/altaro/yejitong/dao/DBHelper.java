/*
 * Creates every table in branch.db when the database is first created, then seeds the menu table.
 * Only log, weblog and offline have a primary key; the other tables accept duplicate rows, so
 * uniqueness is left to the DAOs. With version 1 and an empty onUpgrade, table changes made in
 * onCreate reach only a database that does not exist yet.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库branch.db，建立各DAO用到的表。
 * 多数DAO用select *按列的位置读取，所以建表的列顺序就是读取的顺序，不一定是插入语句里列的顺序。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "branch.db";
	/**
	 * onUpgrade runs only when this number goes up.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		// A null factory gives the default cursor type.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs once, when branch.db does not exist. Column types are SQLite affinities, so values
	 * declared text, such as price or score, are stored and compared as strings.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 广告
		db.execSQL("create table ad(ad_id integer, pic_path text, ad_title text, link_path text)");
		// 导购员
		db.execSQL("create table assistant(name text)");
		// 条码
		db.execSQL("create table bar_code(bar_code text, brand text, price text, series text, style text, vip_price text)");
		// Same columns in the same order as bar_code.
		db.execSQL("create table pre_bar_code(bar_code text, brand text, price text, series text, style text, vip_price text)");
		// 目录
		db.execSQL("create table catalog(id integer, parent_id integer, sort integer, catalog_name text,"
				+ " menu_id integer, is_read integer, has_posts integer)");
		// 点检单
		db.execSQL("create table check_store(id integer, parent_id integer, title text, level integer,"
				+ " score text, is_checked integer, pic_path text)");
		// 收藏
		db.execSQL("create table collection(id text, title text, net_path text, type integer, col_time text)");
		// 商品
		db.execSQL("create table commodity(id integer, bar_code text, brand text, price text, series text,"
				+ " style text, vip_price text)");
		// 陈列图片
		db.execSQL("create table exhibition_pic(id text, type integer, pic_path text, pic_time text, is_upload integer,"
				+ " score integer, comment text, comment_time text, comment_read integer)");
		// 交接班
		db.execSQL("create table forwork(id text, content text, one text, two text, state text, time text, toman text)");
		// 交接班刷新时间
		db.execSQL("create table fragtime(time text)");
		// 店长日志，log_id由数据库生成
		db.execSQL("create table log(log_id integer primary key autoincrement, date text, content text,"
				+ " type integer, state integer, onphoneid text)");
		// 案例分享日志
		db.execSQL("create table weblog(log_id integer primary key autoincrement, date text, content text, name text)");
		// 日志评论
		db.execSQL("create table log_comment(id integer, onphoneid text, content text, time text,"
				+ " user_name text, state text)");
		// 联系人：读取时0为id，1为name
		db.execSQL("create table Person(id text, name text)");
		// 企业文化
		db.execSQL("create table post_brand(id text, title text, thumb_path text, thumb_local text, catalog_id integer,"
				+ " catalog_list text, update_time text, web_path text, is_read integer)");
		// 展陈、产品标准、微营销：读取时3为is_read，5为time
		db.execSQL("create table post_exhibition(id text, title text, catalog_id integer, is_read integer,"
				+ " web_path text, time text)");
		// Same six columns in the same order as post_exhibition.
		db.execSQL("create table post_product(id text, title text, catalog_id integer, is_read integer,"
				+ " web_path text, time text)");
		db.execSQL("create table post_fragsale(id text, title text, catalog_id integer, is_read integer,"
				+ " web_path text, time text)");
		// 通知：读取时3为is_read，5为time
		db.execSQL("create table post_notice(id text, title text, catalog_id integer, is_read integer,"
				+ " web_path text, time text, is_deleted integer, read_num integer)");
		// 流程
		db.execSQL("create table process(id text, titile text, parent text, time text)");
		// 销售记录
		db.execSQL("create table sales_record(clubId text, time text, productCode text, productBrand text,"
				+ " productSeries text, productStyle text, productNumber integer, realPrice text, retailPrice text,"
				+ " discount text, memberNumber text, salesAssistant text, salesOrderNumber text, updateState text,"
				+ " exchangepoint text, moneywway text)");
		// 会员，cardnumber为BarCodeDao、CommodityDao所查
		db.execSQL("create table member(id text, name text, gendar text, phone text, address text, remark text,"
				+ " head_path text, is_submit integer, delete_state integer, amount text, wx_number text,"
				+ " birthday text, shop text, cardnumber text)");
		// 满意度调研题
		db.execSQL("create table member_evaluate(id integer, title text, score integer)");
		// 会员话术
		db.execSQL("create table member_word(id text, title text, catalog_id integer, time text)");
		// 离线请求，id由数据库生成，按插入顺序补发
		db.execSQL("create table offline(id integer primary key autoincrement, type integer, json text)");
		// 产品反馈
		db.execSQL("create table product_feedback(uuid text, question text, answer text, has_answer integer,"
				+ " is_upload integer, time text)");
		// 促销
		db.execSQL("create table sales(sales_id text, title text, catalog_id integer, thumb_path text, thumb_local text,"
				+ " net_path text, description text, sms_word text, invite_word text, update_time text,"
				+ " start_time text, end_time text)");
		// 促销图片
		db.execSQL("create table sales_pic(sales_id text, type integer, pic_path text, pic_time text, is_upload integer)");
		// 图文培训
		db.execSQL("create table training(id text, title text, music_path text, music_local text, thumb_path text,"
				+ " thumb_local text, catalog_id integer, catalog_list text, update_time text, web_path text,"
				+ " is_read integer, vidio_path text)");
		// 菜单
		db.execSQL("create table menu(menu_id integer, parent_id integer, root_catalog_id integer,"
				+ " is_updating integer, modify_time text)");
		// Seeding inside onCreate writes the menu rows once, within the same transaction
		// SQLiteOpenHelper uses for table creation.
		initMenu(db);
	}

	/**
	 * 菜单没有别处写入，建库时写好。modify_time为"0"，第一次模块更新时服务器会返回全部内容。
	 */
	private void initMenu(SQLiteDatabase db) {
		// Ten top-level rows; menus 96 and 97 get root catalog 0, and root 2580 equals the
		// collection type used by TrainingPushActivity.
		insertMenu(db, 16, 2580);  // 在线培训
		insertMenu(db, 26, 2570);  // 通知
		insertMenu(db, 36, 5720);  // 会员话术
		insertMenu(db, 38, 5724);  // 微营销
		insertMenu(db, 46, 2560);  // 企业文化
		insertMenu(db, 56, 2550);  // 陈列
		insertMenu(db, 66, 2540);  // 促销
		insertMenu(db, 76, 2530);  // 产品标准
		insertMenu(db, 96, 0);     // 流程
		insertMenu(db, 97, 0);     // 案例分享日志
	}

	/**
	 * Writes one top-level row with parent_id 0 and is_updating 0; modify_time is stored as the
	 * text "0", not as a number.
	 */
	private void insertMenu(SQLiteDatabase db, int menuId, int rootCatalogId) {
		ContentValues cv = new ContentValues();
		cv.put("menu_id", menuId);
		cv.put("parent_id", 0);
		cv.put("root_catalog_id", rootCatalogId);
		cv.put("is_updating", 0);
		cv.put("modify_time", "0");
		db.insert("menu", null, cv);
	}

	/**
	 * Left empty, so a DB_VERSION increase keeps existing tables exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第一版
	}
}
