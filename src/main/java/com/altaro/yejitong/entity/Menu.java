/*
 * Stores one catalog entry's links: its own id, its parent id and its root catalog id, plus an
 * updating flag, an unread value and a modify time. It is filled by the six-argument constructor
 * in that order or by the setters. No value is checked or derived here.
 */
package com.altaro.yejitong.entity;

/*
 * 更新目录关联数据类
 */
public class Menu {
	private int menuId;
	private int parentId;
	private int rootCatalogId;
	/**
	 * An int, not a boolean; nothing here limits its values.
	 */
	private int isUpdating;
	private int unread;
	private String modifyTime;
	
	public Menu(){
		super();
	}
	
	/**
	 * The first five arguments are all ints, so mixing up menuId, parentId and rootCatalogId is
	 * not caught by the compiler.
	 */
	public Menu(int menuId,int parentId,int rootCatalogId,int isUpdating,int unread, String modifyTime) {
		super();
		this.menuId=menuId;
		this.parentId=parentId;
		this.rootCatalogId=rootCatalogId;
		this.isUpdating=isUpdating;
		this.unread=unread;
		this.modifyTime=modifyTime;
	}
	public int getMenuId() {
		return menuId;
	}
	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}	
	public int getRootCatalogId() {
		return rootCatalogId;
	}
	public void setRootCatalogId(int rootCatalogId) {
		this.rootCatalogId = rootCatalogId;
	}
	public int getIsUpdating() {
		return isUpdating;
	}
	public void setIsUpdating(int isUpdating) {
		this.isUpdating = isUpdating;
	}
	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
	
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
}
