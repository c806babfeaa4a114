/*
 * Holds one marketing newsletter item: its article id, title and catalog, a thumbnail by network
 * and local path, a page path, a description, the SMS and invitation texts, and update, start and
 * end times. All twelve values are set by the constructor in field order or by the setters. Every
 * time is stored as a String, so any ordering or range check must parse it elsewhere.
 */
package com.altaro.yejitong.entity;

public class Sales {
	private String salesId;          //营销通讯articleId
	private String title;            //营销通讯title
	private int catalogId;           //营销通讯的目录ID
	private String thumbPath;        //图片路径
	private String thumbLocal;       //本地图片路径
	private String netPath;          //网页路径
	private String describe;         //营销通讯描述
	private String smsWord;       //短信内容
	private String inviteWord;    //邀请函内容
	private String updateTime;    //最后修改时间
	/**
	 * Start and end are plain strings; nothing here checks that the end comes after the start.
	 */
	private String startTime;        //开始时间
	private String endTime;          //截止时间

	public Sales() {
		super();
	}

	/**
	 * Twelve arguments in field order, with catalogId the only int; the nine strings after it are
	 * easy to misplace, since the compiler cannot catch two swapped string arguments.
	 */
	public Sales(String salesId, String title, int catalogId, String thumbPath,
			String thumbLocal, String netPath, String describe,
			String smsWord, String inviteWord, String updateTime, String startTime,
			String endTime) {
		super();
		this.salesId = salesId;
		this.title = title;
		this.catalogId = catalogId;
		this.thumbPath = thumbPath;
		this.thumbLocal = thumbLocal;
		this.netPath = netPath;
		this.describe = describe;
		this.smsWord = smsWord;
		this.inviteWord = inviteWord;
		this.updateTime = updateTime;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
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

	public String getNetPath() {
		return netPath;
	}

	public void setNetPath(String netPath) {
		this.netPath = netPath;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSmsWord() {
		return smsWord;
	}

	public void setSmsWord(String smsWord) {
		this.smsWord = smsWord;
	}

	public String getInviteWord() {
		return inviteWord;
	}

	public void setInviteWord(String inviteWord) {
		this.inviteWord = inviteWord;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
}
