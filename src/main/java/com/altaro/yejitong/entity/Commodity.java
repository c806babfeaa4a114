package com.altaro.yejitong.entity;

/**
 * 商品
 */
public class Commodity {
	private int id;                //商品ID
	private String productBrand;   //品牌
	private String productSeries;  //系列
	private String productStyle;   //款式
	private String retailPrice;    //零售价
	private String vipPrice;       //会员价
	private String productCode;    //条码

	public Commodity() {
		super();
	}

	public Commodity(int id, String productBrand, String productSeries,
			String productStyle, String retailPrice, String vipPrice,
			String productCode) {
		super();
		this.id = id;
		this.productBrand = productBrand;
		this.productSeries = productSeries;
		this.productStyle = productStyle;
		this.retailPrice = retailPrice;
		this.vipPrice = vipPrice;
		this.productCode = productCode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
