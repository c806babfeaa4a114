/*
 * Holds one inspection item that cannot change. parentId and level place it within a hierarchy of
 * items. score is kept as a string and isCkecked as an int flag. All seven values are set once by
 * the constructor and are exposed only through getters, whose names keep the field spellings.
 */
package com.altaro.yejitong.entity;

/**
 * 点检项
 */
public class CheckStore {
	private int checkId;      //点检项ID
	private int parentId;     //父ID
	private String name;      //名称
	private int level;        //级别
	private String score;     //分值
	private int isCkecked;    //是否已点检
	private String picPath;   //图片路径

	public CheckStore(int checkId, int parentId, String name, int level,
			String score, int isCkecked, String picPath) {
		super();
		this.checkId = checkId;
		this.parentId = parentId;
		this.name = name;
		this.level = level;
		this.score = score;
		this.isCkecked = isCkecked;
		this.picPath = picPath;
	}

	public int getCheckId() {
		return checkId;
	}

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getScore() {
		return score;
	}

	public int getIsCkecked() {
		return isCkecked;
	}

	public String getPicPath() {
		return picPath;
	}
}
