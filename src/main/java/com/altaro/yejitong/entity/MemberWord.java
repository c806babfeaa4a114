/*
 * Holds one script entry that cannot change; MemberWordDao maps its four values to member_word
 * columns in constructor order, and its modify rewrites every field except id.
 */
package com.altaro.yejitong.entity;

/**
 * 会员话术
 */
public class MemberWord {
	private String id;      //话术ID
	private String title;   //话术内容
	private int catalogId;  //目录ID
	private String time;    //最后修改时间

	public MemberWord(String id, String title, int catalogId, String time) {
		super();
		this.id = id;
		this.title = title;
		this.catalogId = catalogId;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public String getTime() {
		return time;
	}
}
