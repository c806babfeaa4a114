/*
 * Reads and updates rows of the menu table but never inserts or deletes them. A row is looked up
 * by its menu_id. The two modify overloads each change one column of that row: is_updating or
 * modify_time, chosen by the type of the second argument. Each call opens and closes its own
 * database.
 */
package com.altaro.yejitong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.yejitong.entity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单表，行由DBHelper建库时写入
 */
public class MenuDao {
	private DBHelper helper;

	public MenuDao(Context context) {
		this.helper = new DBHelper(context);
	}

	/**
	 * 根据菜单Id查询，不存在时返回null
	 */
	public Menu findMenuByMenuId(int menuId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from menu where menu_id = ?",
				new String[] { String.valueOf(menuId) });
		Menu menu = null;
		try {
			if (cursor.moveToNext()) {
				// The fifth constructor argument is a fixed 0, not a column value. Columns 0 to 3
				// are read as ints and column 4 as the string, so the table's column order must
				// match.
				menu = new Menu(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
						cursor.getInt(3), 0, cursor.getString(4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return menu;
	}

	/**
	 * 获取所有菜单
	 */
	public List<Menu> getAllMenus() {
		List<Menu> menus = new ArrayList<Menu>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from menu", null);
		try {
			while (cursor.moveToNext()) {
				Menu menu = new Menu(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
						cursor.getInt(3), 0, cursor.getString(4));
				menus.add(menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		db.close();
		return menus;
	}

	/**
	 * 更改菜单是否正在更新
	 */
	public void modify(int menuId, int isUpdating) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_updating", isUpdating);
		db.update("menu", cv, "menu_id=?", new String[] { String.valueOf(menuId) });
		db.close();
	}

	/**
	 * 更改菜单的最后更新时间
	 */
	public void modify(int menuId, String modifyTime) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("modify_time", modifyTime);
		db.update("menu", cv, "menu_id=?", new String[] { String.valueOf(menuId) });
		db.close();
	}
}
