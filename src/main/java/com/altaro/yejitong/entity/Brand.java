/*
 * Holds one brand article record: its id and title, a thumbnail known by both a network path and a
 * local path, its catalog id and list, last modification time, page path and a read flag. The
 * nine-argument constructor takes the values in field order. The no-argument constructor leaves
 * every field at its default, so the setters must fill it.
 */
package com.altaro.yejitong.entity;

public class Brand {
	
	private String id;                //品牌ID
	private String title;             //品牌标题
	private String thumbPath;         //品牌缩略图网络路径
	/**
	 * Separate from thumbPath; nothing in this class keeps the two paths consistent.
	 */
	private String thumbLocal;        //品牌缩略图本地路径
	private int catalogId;            //品牌文章的目录ID
	private String catalogList;       //品牌文章的目录列表
	private String updateTime;        //品牌文章最后一次修改时间
	private String webPath;           //品牌文章的网络路径
	/**
	 * An int rather than a boolean; this class puts no limit on its value.
	 */
	private int isRead;               //是否读过这篇文章
	
	public Brand() {
		super();
	}
	
	public Brand(String id, String title, String thumbPath, String thumbLocal,
			int catalogId, String catalogList, String updateTime,
			String webPath,int isRead) {
		super();
		this.id = id;
		this.title = title;
		this.thumbPath = thumbPath;
		this.thumbLocal = thumbLocal;
		this.catalogId = catalogId;
		this.catalogList = catalogList;
		this.updateTime = updateTime;
		this.webPath = webPath;
		this.isRead = isRead;
	}
	
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public String getThumbLocal() {
		return thumbLocal;
	}
	public void setThumbLocal(String thumbLocal) {
		this.thumbLocal = thumbLocal;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalogList() {
		return catalogList;
	}

	public void setCatalogList(String catalogList) {
		this.catalogList = catalogList;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWebPath() {
		return webPath;
	}

	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}

}
