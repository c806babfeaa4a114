/*
 * Holds one queued request that cannot change; OfflineDao.save ignores the id, so only instances
 * read back from the database carry the database-assigned id.
 */
package com.altaro.yejitong.entity;

/**
 * 离线请求：请求类型和请求的json，联网后由OfflineReqService补发
 */
public class Offline {
	private int id;       //记录ID，由数据库生成
	private int type;     //请求类型
	private String json;  //请求内容

	public Offline(int id, int type, String json) {
		super();
		this.id = id;
		this.type = type;
		this.json = json;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getJson() {
		return json;
	}
}
