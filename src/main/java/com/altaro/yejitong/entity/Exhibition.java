/*
 * Holds one displayed article: its id, title, catalog id, read flag, page path and last
 * modification time, all plain values set by the constructor or the setters.
 */
package com.altaro.yejitong.entity;

public class Exhibition {
	private String exId;       //展示ID
	private String title;      //展示标题
	private int catalogId;     //展示文章目录ID
	private int isRead;        //是否读过这篇文章
	private String webPath;    //HTML路径
	private String time;       //最后一次修改时间
	
	public Exhibition() {
		super();
	}
	
	/**
	 * Arguments run exId, title, catalogId, isRead, webPath, time; the two ints sit between title
	 * and webPath, so positional callers must keep that order.
	 */
	public Exhibition(String exId, String title, int catalogId, int isRead,
			String webPath, String time) {
		super();
		this.exId = exId;
		this.title = title;
		this.catalogId = catalogId;
		this.isRead = isRead;
		this.webPath = webPath;
		this.time = time;
	}

	public String getExId() {
		return exId;
	}
	public void setExId(String exId) {
		this.exId = exId;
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
