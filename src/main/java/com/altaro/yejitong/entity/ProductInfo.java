/*
 * Holds one product's details, all as text: brand, series, style, retail price, vip price and
 * product code. The six-argument constructor takes them in that order with the code last. The
 * no-argument constructor leaves every field null until the setters run.
 */
package com.altaro.yejitong.entity;

public class ProductInfo {
	private String productBrand;
	private String productSeries;
	private String productStyle;
	/**
	 * Prices are kept as strings, so comparing or adding them needs parsing first; an unparseable
	 * value is stored without complaint.
	 */
	private String retailPrice;
	private String vipPrice;
	private String productCode;
	
	/**
	 * All six arguments are strings, so a positional call that swaps two of them, such as the two
	 * prices, compiles and stores them in the wrong fields.
	 */
	public ProductInfo(String productBrand, String productSeries,
			String productStyle, String retailPrice, String vipPrice,
			String productCode) {
		super();
		this.productBrand = productBrand;
		this.productSeries = productSeries;
		this.productStyle = productStyle;
		this.retailPrice = retailPrice;
		this.vipPrice = vipPrice;
		this.productCode = productCode;
	}
	public ProductInfo() {
		super();
	}
	public String getProductBrand() {
		return productBrand;
	}
	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}
	public String getProductSeries() {
		return productSeries;
	}
	public void setProductSeries(String productSeries) {
		this.productSeries = productSeries;
	}
	public String getProductStyle() {
		return productStyle;
	}
	public void setProductStyle(String productStyle) {
		this.productStyle = productStyle;
	}
	public String getRetailPrice() {
		return retailPrice;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public String getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
}
