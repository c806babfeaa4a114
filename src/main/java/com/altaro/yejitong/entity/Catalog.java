/*
 * Holds one catalog node that cannot change. parentId refers to another catalog's id, and menuId
 * ties the node to a menu. isRead and hasPosts are int flags rather than booleans. All seven
 * values are set once by the constructor, in field order, and are exposed only through getters.
 */
package com.altaro.yejitong.entity;

/**
 * 目录
 */
public class Catalog {
	private int catalogId;      //目录ID
	private int parentId;       //父目录ID
	private int sort;           //排序
	private String catalogName; //目录名称
	private int menuId;         //所属菜单ID
	private int isRead;         //是否已读
	private int hasPosts;       //目录下是否有文章

	public Catalog(int catalogId, int parentId, int sort, String catalogName,
			int menuId, int isRead, int hasPosts) {
		super();
		this.catalogId = catalogId;
		this.parentId = parentId;
		this.sort = sort;
		this.catalogName = catalogName;
		this.menuId = menuId;
		this.isRead = isRead;
		this.hasPosts = hasPosts;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public int getParentId() {
		return parentId;
	}

	public int getSort() {
		return sort;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getMenuId() {
		return menuId;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getHasPosts() {
		return hasPosts;
	}
}
