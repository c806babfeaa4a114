/*
 * Holds one display photo together with the review it received. Capture data (type, path, time,
 * upload flag) and review data (score, comment, comment time, read flag) sit side by side, all set
 * once by the constructor. Only getters are provided, so a change such as marking a comment read
 * needs a new instance.
 */
package com.altaro.yejitong.entity;

/**
 * 陈列图片
 */
public class ExhibitionPic {
	private String id;           //图片ID
	private int type;            //图片类型 1..3
	private String picPath;      //图片路径
	private String time;         //拍摄时间
	private int isUpload;        //是否已上传
	private int score;           //评分
	private String comment;      //评论
	private String commentTime;  //评论时间
	private int commentRead;     //评论是否已读

	public ExhibitionPic(String id, int type, String picPath, String time,
			int isUpload, int score, String comment, String commentTime,
			int commentRead) {
		super();
		this.id = id;
		this.type = type;
		this.picPath = picPath;
		this.time = time;
		this.isUpload = isUpload;
		this.score = score;
		this.comment = comment;
		this.commentTime = commentTime;
		this.commentRead = commentRead;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getTime() {
		return time;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public int getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public int getCommentRead() {
		return commentRead;
	}
}
