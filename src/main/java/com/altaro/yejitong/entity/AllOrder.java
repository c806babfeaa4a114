/*
 * Carries one salesperson's sales summary, the total amount and the order count, filled either by
 * the three-argument constructor or by the setters; it does no checking or arithmetic itself.
 */
package com.altaro.yejitong.entity;

public class AllOrder {

	private String saleman;//业务员
	/**
	 * Held as text, so it must be parsed before amounts are added or compared.
	 */
	private String saleAllprice;//销售总额
	private int orderNumber;//销售单数
	
	public AllOrder(String saleman, String saleAllprice, int orderNumber) {
		super();
		this.saleman = saleman;
		this.saleAllprice = saleAllprice;
		this.orderNumber = orderNumber;
	}
	public AllOrder() {
		super();
	}
	public String getSaleman() {
		return saleman;
	}
	public void setSaleman(String saleman) {
		this.saleman = saleman;
	}
	public String getSaleAllprice() {
		return saleAllprice;
	}
	public void setSaleAllprice(String saleAllprice) {
		this.saleAllprice = saleAllprice;
	}
	public int getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	
}
