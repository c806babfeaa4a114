/*
 * Holds one promotion photo, tying the image file path and shooting time to a promotion ID and
 * picture type. The upload flag is fixed in the constructor, so recording a finished upload needs
 * a new instance.
 */
package com.altaro.yejitong.entity;

/**
 * 促销图片
 */
public class SalesPic {
	private String salesId;  //促销ID
	private int type;        //图片类型
	private String picPath;  //图片路径
	private String time;     //拍摄时间
	private int isUpload;    //是否已上传

	public SalesPic(String salesId, int type, String picPath, String time,
			int isUpload) {
		super();
		this.salesId = salesId;
		this.type = type;
		this.picPath = picPath;
		this.time = time;
		this.isUpload = isUpload;
	}

	public String getSalesId() {
		return salesId;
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
}
