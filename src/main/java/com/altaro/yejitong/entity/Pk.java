/*
 * Holds one store's entry in a ranking: its club id, manager count, rank, store name, avatar path,
 * completed total, completion rate, star level and a dark-horse flag. The constructor takes all
 * nine in field order. No value is checked or derived here, so rank and rate must be computed by
 * whoever builds the object.
 */
package com.altaro.yejitong.entity;

public class Pk {

	private String clubId;
	private int managerNum;//店管人员数
	private int rank;//排名
	private String store;//店名
	private String headPath;//头像路径
	/**
	 * The total is a float while completePre is an int, so a rate worked out from totals has to be
	 * converted to a whole number before it is stored.
	 */
	private float complete;//完成总额
	private int completePre;//完成率
	private int level;//星级
	/**
	 * An int flag, not a boolean; no range is enforced.
	 */
	private int darkHorse;//是否为黑马
	
	public Pk() {
		super();
	}

	
	/**
	 * Six of the nine arguments are ints, in field order, so swapped numeric arguments still
	 * compile.
	 */
	public Pk(String clubId, int managerNum, int rank, String store,
			String headPath, float complete, int completePre, int level,
			int darkHorse) {
		super();
		this.clubId = clubId;
		this.managerNum = managerNum;
		this.rank = rank;
		this.store = store;
		this.headPath = headPath;
		this.complete = complete;
		this.completePre = completePre;
		this.level = level;
		this.darkHorse = darkHorse;
	}


	public String getClubId() {
		return clubId;
	}


	public void setClubId(String clubId) {
		this.clubId = clubId;
	}


	public int getManagerNum() {
		return managerNum;
	}


	public void setManagerNum(int managerNum) {
		this.managerNum = managerNum;
	}


	public int getRank() {
		return rank;
	}


	public void setRank(int rank) {
		this.rank = rank;
	}


	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getHeadPath() {
		return headPath;
	}


	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}


	public float getComplete() {
		return complete;
	}


	public void setComplete(float complete) {
		this.complete = complete;
	}


	public int getCompletePre() {
		return completePre;
	}


	public void setCompletePre(int completePre) {
		this.completePre = completePre;
	}


	public int getLevel() {
		return level;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public int getDarkHorse() {
		return darkHorse;
	}


	public void setDarkHorse(int darkHorse) {
		this.darkHorse = darkHorse;
	}
}
