/*
 * Holds one customer record: contact and profile details as text, a total spend kept as a String,
 * and two int flags, one for upload to the server and one for marking as deleted. Values come
 * either from the thirteen-argument constructor, in field order, or from the setters. The class
 * does no validation.
 */
package com.altaro.yejitong.entity;

public class Member {

	private String id;// 顾客ID
	private String name;// 顾客姓名
	private String gendar;// 顾客性别
	private String phone;// 顾客电话
	private String address;// 顾客地址
	private String remark;// 备注描述
	private String headPath;// 头像路径
	/**
	 * An int flag, not a boolean; its allowed values are not set here.
	 */
	private int isSubmit;// 是否上传服务器
	private int deleteState;// 是否标记删除
	/**
	 * Text, not a number, so totals must be parsed before any arithmetic.
	 */
	private String amount;// 总消费金额
	/**
	 * This field, birthday and shop are stored as text like the other profile fields and are
	 * passed as the last three constructor arguments, after amount.
	 */
	private String wxNumber;
	private String birthday;
	private String shop;

	public Member() {
		super();
	}

	/**
	 * Takes all thirteen values in field order; eleven are strings, so two swapped string
	 * arguments compile without error and silently land in the wrong fields.
	 */
	public Member(String id,String name,String gendar,String phone,String address,String remark,String headPath,int isSubmit,int deleteState,String amount,String wxNumber,String birthday,String shop) {
		super();
		this.id=id;
		this.name=name;
		this.gendar=gendar;
		this.phone=phone;
		this.address=address;
		this.remark=remark;
		this.headPath=headPath;
		this.isSubmit=isSubmit;
		this.deleteState=deleteState;
		this.amount=amount;
		this.wxNumber = wxNumber;
		this.birthday = birthday;
		this.shop = shop;
	}

	public String getWxNumber() {
		return wxNumber;
	}

	public void setWxNumber(String wxNumber) {
		this.wxNumber = wxNumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getGendar() {
		return gendar;
	}

	public void setGendar(String gendar) {
		this.gendar = gendar;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public int getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}

	public int getDeleteState() {
		return deleteState;
	}

	public void setDeleteState(int deleteState) {
		this.deleteState = deleteState;
	}

}
