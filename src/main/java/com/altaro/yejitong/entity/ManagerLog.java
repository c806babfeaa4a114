/*
 * Holds one manager log entry that cannot change. It has an int id, date and content strings, int
 * codes for type and state, and the onphoneid string that LogComment uses to point back at this
 * log. Every field is set once by the constructor.
 */
package com.altaro.yejitong.entity;

/**
 * 店长日志
 */
public class ManagerLog {
	private int id;            //日志ID
	private String date;       //日期
	private String content;    //内容
	private int type;          //类型 1工作日志
	private int state;         //0未提交 1已提交
	private String onphoneid;  //手机端生成的日志编号

	public ManagerLog(int id, String date, String content, int type,
			int state, String onphoneid) {
		super();
		this.id = id;
		this.date = date;
		this.content = content;
		this.type = type;
		this.state = state;
		this.onphoneid = onphoneid;
	}

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public String getOnphoneid() {
		return onphoneid;
	}
}
