/*
 * Holds one hand-over record as seven strings that are set only in the constructor and then read
 * through getters, so an instance does not change after it is built.
 */
package com.altaro.yejitong.dao;

/**
 * 交接班信息，对应forwork表，所有字段均为字符串
 */
public class Forkwork {
	private String id;       //交接班ID
	private String content;  //内容
	private String one;
	private String two;
	private String state;    //1未处理 2已处理
	private String time;     //时间
	private String to;       //接收人

	/**
	 * Parameters follow the forwork table's column order: id, content, one, two, state, time, then
	 * the recipient stored in toman.
	 */
	public Forkwork(String id, String content, String one, String two,
			String state, String time, String to) {
		super();
		this.id = id;
		this.content = content;
		this.one = one;
		this.two = two;
		this.state = state;
		this.time = time;
		this.to = to;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getOne() {
		return one;
	}

	public String getTwo() {
		return two;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

	public String getTo() {
		return to;
	}
}
