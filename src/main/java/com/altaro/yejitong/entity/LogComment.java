/*
 * Holds one comment on a manager's log, and it cannot change. The comment points at its log
 * through the onphoneid string that ManagerLog also carries, not through an int id. state is kept
 * as a string, unlike ManagerLog's int state. All six fields are set once by the constructor.
 */
package com.altaro.yejitong.entity;

/**
 * 日志评论
 */
public class LogComment {
	private int id;            //评论ID
	private String onphoneid;  //所评日志的onphoneid
	private String content;    //评论内容
	private String time;       //评论时间
	private String userName;   //评论人
	private String state;      //状态

	public LogComment(int id, String onphoneid, String content, String time,
			String userName, String state) {
		super();
		this.id = id;
		this.onphoneid = onphoneid;
		this.content = content;
		this.time = time;
		this.userName = userName;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public String getOnphoneid() {
		return onphoneid;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getUserName() {
		return userName;
	}

	public String getState() {
		return state;
	}
}
