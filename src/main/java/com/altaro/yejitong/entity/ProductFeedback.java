/*
 * Holds one product feedback question and its reply, built through one of two constructors. The
 * four-argument constructor sets the server type and leaves hasAnswer, isUpload and time at 0 or
 * null. The six-argument constructor fills those three fields and leaves type at 0. There are
 * getters for every field except type.
 */
package com.altaro.yejitong.entity;

/**
 * 产品反馈
 */
public class ProductFeedback {
	private String uuid;      //反馈ID
	private String question;  //问题
	private String answer;    //回复
	private int type;         //服务器返回的类型，1只在内存中显示
	private int hasAnswer;    //是否已回复
	private int isUpload;     //是否已上传
	private String time;      //提问时间

	public ProductFeedback(String uuid, String question, String answer, int type) {
		super();
		this.uuid = uuid;
		this.question = question;
		this.answer = answer;
		this.type = type;
	}

	public ProductFeedback(String uuid, String question, String answer,
			int hasAnswer, int isUpload, String time) {
		super();
		this.uuid = uuid;
		this.question = question;
		this.answer = answer;
		this.hasAnswer = hasAnswer;
		this.isUpload = isUpload;
		this.time = time;
	}

	public String getUuid() {
		return uuid;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public String getTime() {
		return time;
	}
}
