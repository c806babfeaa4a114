/*
 * Holds one notice that cannot change. It has a string id and title, a catalogId, int flags isRead
 * and isDeleted, a webPath for its page, a time string and a readNum count. All eight values go to
 * the constructor in field order and are exposed only through getters, so a change such as marking
 * it read needs a new instance.
 */
package com.altaro.yejitong.entity;

/**
 * 通知
 */
public class Notice {
	private String noticeId;   //通知ID
	private String title;      //标题
	private int catalogId;     //目录ID
	private int isRead;        //是否已读
	private String webPath;    //网页路径
	private String time;       //最后修改时间
	private int isDeleted;     //是否已删除
	private int readNum;       //阅读人数

	public Notice(String noticeId, String title, int catalogId, int isRead,
			String webPath, String time, int isDeleted, int readNum) {
		super();
		this.noticeId = noticeId;
		this.title = title;
		this.catalogId = catalogId;
		this.isRead = isRead;
		this.webPath = webPath;
		this.time = time;
		this.isDeleted = isDeleted;
		this.readNum = readNum;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public String getTitle() {
		return title;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getWebPath() {
		return webPath;
	}

	public String getTime() {
		return time;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public int getReadNum() {
		return readNum;
	}
}
