/*
 * Plain data holder for one member row, read by the adapter and the comparator. sortLetters must
 * be non-empty, because its first char is the row's section. An isSubmit value of 1 marks the
 * member as uploaded in the list.
 */
package com.altaro.yejitong.sidebar;

/**
 * 会员列表的一行：姓名、拼音首字母、头像路径、会员ID、是否已上传
 */
public class SortModel {
	private String name;
	private String sortLetters;// 拼音首字母(A-Z)或#
	private String headPath;
	private String id;
	private int isSubmit;

	public SortModel() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}
}
