/*
 * Holds one article entry with an id, title, catalog id, read flag, page path and time, in the
 * same shape as Exhibition; values come from the constructor or the setters.
 */
package com.altaro.yejitong.entity;

public class PostProduct {
	private String ppId;
	private String title;
	private int catalogId;
	/**
	 * An int flag; no range is enforced.
	 */
	private int isRead;
	private String webPath;
	private String time;
	
	public PostProduct() {
		super();
	}
	
	/**
	 * Arguments follow field order, with the ints catalogId and isRead between title and webPath.
	 */
	public PostProduct(String ppId, String title, int catalogId, int isRead,
			String webPath, String time) {
		super();
		this.ppId = ppId;
		this.title = title;
		this.catalogId = catalogId;
		this.isRead = isRead;
		this.webPath = webPath;
		this.time = time;
	}

	public String getPpId() {
		return ppId;
	}

	public void setPpId(String ppId) {
		this.ppId = ppId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getWebPath() {
		return webPath;
	}

	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
}
