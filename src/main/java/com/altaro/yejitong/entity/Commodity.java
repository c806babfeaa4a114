/*
 * Adds an int id to the product fields of ProductInfo. The six string values go to ProductInfo's
 * constructor in the same order, and the id stays here. The no-argument constructor leaves id at 0
 * until setId is called.
 */
package com.altaro.yejitong.entity;

/**
 * 商品：带商品ID的商品信息
 */
public class Commodity extends ProductInfo {
	private int id;                //商品ID

	public Commodity() {
		super();
	}

	public Commodity(int id, String productBrand, String productSeries,
			String productStyle, String retailPrice, String vipPrice,
			String productCode) {
		super(productBrand, productSeries, productStyle, retailPrice, vipPrice, productCode);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
