/*
 * Holds one process step that points to another step through the parent ID. All four strings are
 * fixed by the constructor and read back through getters.
 */
package com.altaro.yejitong.entity;

/**
 * 流程
 */
public class Process {
	private String id;      //流程ID
	private String titile;  //内容
	private String parent;  //父ID
	private String time;    //时间

	public Process(String id, String titile, String parent, String time) {
		super();
		this.id = id;
		this.titile = titile;
		this.parent = parent;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getTitile() {
		return titile;
	}

	public String getParent() {
		return parent;
	}

	public String getTime() {
		return time;
	}
}
