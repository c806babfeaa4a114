/*
 * Holds one sale line as a mutable bean: every field is set either through the eighteen-argument
 * constructor or its setter, and read back unchanged through its getter, with no validation,
 * parsing or derived values. Prices, discount and time are kept as strings exactly as supplied,
 * while quantity alone is an int.
 */
package com.altaro.yejitong.entity;

/**
 * 销售表实体
 */
public class SalesRecord {
	/**
	 * Every String field defaults to null, and productNumber to 0, when the no-argument
	 * constructor is used.
	 */
	private String time;         //销订时间
	private String productCode;     //商品编号
	private String productName;     //商品名称
	private int productNumber;   //商品数量
	/**
	 * realPrice and UnitPrice are separate fields with separate setters; nothing here keeps them
	 * equal.
	 */
	private String realPrice;    //实际售价
	private String clubId;		//店号
	private String memberNumber;   //vip会员卡号
	private String salesAssistant;		//操作人
	private String salesOrderNumber;		//销售单号
	private String productBrand;			//商品品牌
	private String productSeries;		//系列
	private String productStyles;		//款式
	private String RetailPrice;		//吊牌价
	private String Discount;		//单次批核折扣
	private String UnitPrice;		//商品实际售价
	private String updateState;   //更新状态
	private String exchangepoint; //积分兑换
	private String moneyway;	//限定专用
	
	/**
	 * Leaves all fields at their defaults so callers can fill the object through setters.
	 */
	public SalesRecord(){
		
	}
	
	/**
	 * Arguments are matched purely by position, and seventeen of them are Strings, so passing two
	 * in the wrong order compiles silently and puts values in the wrong fields; only
	 * productNumber, the fourth, is checked by its type.
	 */
	public SalesRecord(String time, String productCode, String productName,
			int productNumber, String realPrice, String clubId,
			String memberNumber, String salesAssistant, String salesOrderNumber,
			String productBrand, String productSeries, String productStyles,
			String retailPrice, String discount, String unitPrice,
			String updateState, String exchangepoint, String moneyway) {
		super();
		this.time = time;
		this.productCode = productCode;
		this.productName = productName;
		this.productNumber = productNumber;
		this.realPrice = realPrice;
		this.clubId = clubId;
		this.memberNumber = memberNumber;
		this.salesAssistant = salesAssistant;
		this.salesOrderNumber = salesOrderNumber;
		this.productBrand = productBrand;
		this.productSeries = productSeries;
		this.productStyles = productStyles;
		// The three capitalised fields are assigned without this because the lowercase parameter
		// names differ from them; renaming a parameter to match its field exactly would make the
		// bare assignment write the parameter to itself and leave the field null.
		RetailPrice = retailPrice;
		Discount = discount;
		UnitPrice = unitPrice;
		this.updateState = updateState;
		this.exchangepoint = exchangepoint;
		this.moneyway = moneyway;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductNumber() {
		return productNumber;
	}
	/**
	 * Any int is accepted, including zero or a negative count.
	 */
	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}
	public String getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	public String getClubId() {
		return clubId;
	}
	public void setClubId(String clubId) {
		this.clubId = clubId;
	}
	public String getMemberNumber() {
		return memberNumber;
	}
	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}
	public String getSalesAssistant() {
		return salesAssistant;
	}
	public void setSalesAssistant(String salesAssistant) {
		this.salesAssistant = salesAssistant;
	}
	public String getSalesOrderNumber() {
		return salesOrderNumber;
	}
	public void setSalesOrderNumber(String salesOrderNumber) {
		this.salesOrderNumber = salesOrderNumber;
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
	public String getProductStyles() {
		return productStyles;
	}
	public void setProductStyles(String productStyles) {
		this.productStyles = productStyles;
	}
	public String getRetailPrice() {
		return RetailPrice;
	}
	/**
	 * Like the other setters here, the value is stored as given, and null is accepted.
	 */
	public void setRetailPrice(String retailPrice) {
		RetailPrice = retailPrice;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getUpdateState() {
		return updateState;
	}
	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}
	public String getExchangepoint() {
		return exchangepoint;
	}
	public void setExchangepoint(String exchangepoint) {
		this.exchangepoint = exchangepoint;
	}
	public String getMoneyway() {
		return moneyway;
	}
	public void setMoneyway(String moneyway) {
		this.moneyway = moneyway;
	}

}
