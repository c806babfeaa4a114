/*
 * Holds what the training home list shows for one entry: a name plus three int markers for
 * catalog, read and audio, all set through the constructor or setters and returned as stored.
 */
package com.altaro.yejitong.entity;

/**
 * 培训首页显示信息
 */

public class TrainingShow {
	
	/**
	 * The three markers default to 0 and accept any int value.
	 */
	private int isCatalog;  //是否是目录
	private String name;  //题目
	private int isRead;  //是否已阅读
	private int hasMusic;  //是否有音频
	
	public TrainingShow() {
		
	}

	public TrainingShow(int isCatalog, String name, int isRead, int hasMusic) {
		super();
		this.isCatalog = isCatalog;
		this.name = name;
		this.isRead = isRead;
		this.hasMusic = hasMusic;
	}


	public int getIsCatalog() {
		return isCatalog;
	}

	public void setIsCatalog(int isCatalog) {
		this.isCatalog = isCatalog;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getHasMusic() {
		return hasMusic;
	}

	public void setHasMusic(int hasMusic) {
		this.hasMusic = hasMusic;
	}

}
