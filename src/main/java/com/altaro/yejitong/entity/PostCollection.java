/*
 * Holds one saved favourite: post ID, title, web path, owning module type and save time. All five
 * are fixed by the constructor and exposed through getters only, so an edited favourite needs a
 * new instance.
 */
package com.altaro.yejitong.entity;

/**
 * 收藏
 */
public class PostCollection {
	private String postId;   //文章ID
	private String title;    //标题
	private String netPath;  //网页路径
	private int type;        //所属模块，2580为在线培训
	private String time;     //收藏时间

	public PostCollection(String postId, String title, String netPath,
			int type, String time) {
		super();
		this.postId = postId;
		this.title = title;
		this.netPath = netPath;
		this.type = type;
		this.time = time;
	}

	public String getPostId() {
		return postId;
	}

	public String getTitle() {
		return title;
	}

	public String getNetPath() {
		return netPath;
	}

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}
}
