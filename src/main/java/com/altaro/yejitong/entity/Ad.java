/*
 * Holds one advertisement that cannot change: the constructor sets all four fields and only
 * getters follow, so a different ad needs a new instance.
 */
package com.altaro.yejitong.entity;

/**
 * 广告
 */
public class Ad {
	private int id;            //广告ID
	private String picPath;    //图片路径
	private String adTitle;    //广告标题
	private String linkPath;   //链接地址

	public Ad(int id, String picPath, String adTitle, String linkPath) {
		super();
		this.id = id;
		this.picPath = picPath;
		this.adTitle = adTitle;
		this.linkPath = linkPath;
	}

	public int getId() {
		return id;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getLinkPath() {
		return linkPath;
	}
}
