/*
 * Holds one store picture viewed by a supervisor, keeping the decoded bitmap beside its file path
 * together with type, shooting time, score and comment. All seven fields are set once in the
 * constructor and only read afterwards through getters, so changing a score or comment means
 * building a new instance.
 */
package com.altaro.yejitong.entity;

import android.graphics.Bitmap;

/**
 * 督导查看的门店图片
 */
public class PicBoss {
	private int id;          //图片ID
	private int picType;     //图片类型
	private String time;     //拍摄时间
	private Bitmap bitmap;   //图片
	private String picPath;  //图片路径
	private int score;       //评分
	private String comment;  //评论

	public PicBoss(int id, int picType, String time, Bitmap bitmap,
			String picPath, int score, String comment) {
		super();
		this.id = id;
		this.picType = picType;
		this.time = time;
		this.bitmap = bitmap;
		this.picPath = picPath;
		this.score = score;
		this.comment = comment;
	}

	public int getId() {
		return id;
	}

	public int getPicType() {
		return picType;
	}

	public String getTime() {
		return time;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getPicPath() {
		return picPath;
	}

	public int getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}
}
