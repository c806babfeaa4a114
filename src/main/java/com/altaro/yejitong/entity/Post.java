/*
 * Holds one list row: whether it is a catalog, its name and its read flag. The constructor fixes
 * all three and getters only read them back; both flags are ints.
 */
package com.altaro.yejitong.entity;

/**
 * 列表中的一行：目录或文章
 */
public class Post {
	private int isCatalog;  //是否是目录
	private String name;    //名称
	private int isRead;     //是否已读

	public Post(int isCatalog, String name, int isRead) {
		super();
		this.isCatalog = isCatalog;
		this.name = name;
		this.isRead = isRead;
	}

	public int getIsCatalog() {
		return isCatalog;
	}

	public String getName() {
		return name;
	}

	public int getIsRead() {
		return isRead;
	}
}
