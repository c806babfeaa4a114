/*
 * Carries one brand's sales summary, the total amount as text and the order count as an int, set
 * through the constructor or the setters with no checking.
 */
package com.altaro.yejitong.entity;

public class AllOrderByBrand {
	private String brand;//品牌名称
	private String saleAllprice;//销售总额
	private int number;//销售单数
	
	
	public AllOrderByBrand(String brand, String saleAllprice, int number) {
		super();
		this.brand = brand;
		this.saleAllprice = saleAllprice;
		this.number = number;
	}
	public AllOrderByBrand() {
		super();
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getSaleAllprice() {
		return saleAllprice;
	}
	public void setSaleAllprice(String saleAllprice) {
		this.saleAllprice = saleAllprice;
	}
	
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
}
