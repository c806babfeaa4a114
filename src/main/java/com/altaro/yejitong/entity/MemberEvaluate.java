/*
 * Holds one survey question and its score, set by the constructor; MemberEvaluateDao reads and
 * writes these values in the order id, title, score.
 */
package com.altaro.yejitong.entity;

/**
 * 满意度调研题
 */
public class MemberEvaluate {
	private int id;        //题目ID
	private String title;  //题目
	private int score;     //评分

	public MemberEvaluate(int id, String title, int score) {
		super();
		this.id = id;
		this.title = title;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getScore() {
		return score;
	}
}
