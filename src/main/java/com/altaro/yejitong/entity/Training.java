/*
 * Carries one training item: its title, remote and local locations for audio and thumbnail, a
 * video location, catalog details, an update time, a web address and a read marker. Fields are
 * filled by the full constructor or by setters and returned unchanged by getters, with no checks.
 */
package com.altaro.yejitong.entity;

/**
 * 图文培训
 */

public class Training {
	
	private String id;  //ID
	private String title;  //题目
	/**
	 * Remote and local paths are independent fields; setting one never updates the other.
	 */
	private String musicPath;  //音频地址
	private String musicLocal; //本地音频地址
	private String thumbPath; //缩略图地址
	private String thumbLocal; //缩略图本地地址
	/**
	 * Defaults to 0 when the no-argument constructor is used, as does isRead.
	 */
	private int catalogId;    //目录id
	private String catalogList;  //目录列表
	private String updateTime;   //内容更新时间
	private String webPath;   //网页地址
    private int isRead;  //是否已阅读
    private String vidiopath;  //视频地址
    
    
    public Training() {
	}


	/**
	 * Unlike the other fields, vidiopath is stored by calling setVidiopath, so a subclass
	 * overriding that setter would run its version during construction, before the subclass's own
	 * fields are initialised.
	 */
	public Training(String id, String title, String musicPath,
			String musicLocal, String thumbPath, String thumbLocal,
			int catalogId, String catalogList, String updateTime,
			String webPath, int isRead,String vidiopath) {
		super();
		this.id = id;
		this.title = title;
		this.musicPath = musicPath;
		this.musicLocal = musicLocal;
		this.thumbPath = thumbPath;
		this.thumbLocal = thumbLocal;
		this.catalogId = catalogId;
		this.catalogList = catalogList;
		this.updateTime = updateTime;
		this.webPath = webPath;
		this.isRead = isRead;
		setVidiopath(vidiopath);
	}


	public int getIsRead() {
		return isRead;
	}


	/**
	 * Any int is stored; no range is enforced here.
	 */
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMusicPath() {
		return musicPath;
	}
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	public String getMusicLocal() {
		return musicLocal;
	}
	public void setMusicLocal(String musicLocal) {
		this.musicLocal = musicLocal;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public String getThumbLocal() {
		return thumbLocal;
	}
	public void setThumbLocal(String thumbLocal) {
		this.thumbLocal = thumbLocal;
	}
	public int getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	public String getCatalogList() {
		return catalogList;
	}
	public void setCatalogList(String catalogList) {
		this.catalogList = catalogList;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getWebPath() {
		return webPath;
	}
	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}


	public String getVidiopath() {
		return vidiopath;
	}


	public void setVidiopath(String vidiopath) {
		this.vidiopath = vidiopath;
	} 

}
