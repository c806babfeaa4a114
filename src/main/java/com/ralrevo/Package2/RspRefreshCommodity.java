/*
 * Encodes and decodes one commodity record as a flat byte layout. The layout is eight
 * length-prefixed UTF-8 strings: brand, series, style, retail price, VIP price, barcode, cart user
 * name and operation type. A bare four-byte event id sits between the barcode and the cart user.
 * The int Len fields hold byte counts, and getFieldLength adds them to nine four-byte integers to
 * give the span SerializeData writes from startPos. DeSerializeData walks the same order, reading
 * each prefix before the bytes it counts, so the two methods must keep an identical field order.
 * Nothing here derives a prefix from its string, so callers set both.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshCommodity extends Field{
//	商品品牌（+内容）
	public int productBranchLen;
	public String productBranch;	
//	商品系列（+内容）
	public int productSeriesLen;
	public String productSeries;
//	商品样式（+内容)
	public int	productStyleLen;
	public String productStyle;	
//	零售价（+内容）
	public int	retailPriceLen;
	/**
	 * Prices travel as text, not numbers. retailPriceLen counts the text's UTF-8 bytes, so "99.00"
	 * is sent with length 5.
	 */
	public String retailPrice;	
//	VIP价（+内容）
	public int vipPriceLen;
	public String vipPrice;	
//	商品条码（+内容）
	public int	productCodeLen;
	public String productCode;
//	最后事件id
	public int lastEventId;
//	购物车—用户名（+内容）
	public int idLen;
	public String id;
//	购物车—操作类型（+内容）
	public int operatorLen;
	public String operator;
	/**
	 * Field only receives the field id. Every payload field starts at the Java default of 0 or
	 * null, so all of them must be filled before SerializeData runs.
	 */
	public RspRefreshCommodity(short fieldID) {
		super(fieldID);
	}

	/**
	 * Validates each decoded length before it sizes an array. It rejects a negative length, a
	 * negative start, or a length larger than the bytes left. Comparing against srcBuffer.length -
	 * startPos avoids the int overflow that startPos + len could hit. Example: a 20-byte buffer at
	 * startPos 16 has 4 bytes left, so len 5 throws and len 4 passes.
	 */
	private static int checkedLength(byte[] srcBuffer, int startPos, int len) {
		if (len < 0 || startPos < 0 || len > srcBuffer.length - startPos) {
			throw new IndexOutOfBoundsException("invalid length: " + len);
		}
		return len;
	}

	@Override
	public int getFieldLength() {
		// Nine four-byte integers (eight prefixes plus lastEventId) give 36. If every string is 3
		// bytes long, the total is 36 + 8*3 = 60.
		return 9*4 + productBranchLen + productSeriesLen +productStyleLen +retailPriceLen + vipPriceLen
				+productCodeLen +idLen +operatorLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
//		商品品牌（+内容）
		int offset = 0;
		// dstBuffer must have getFieldLength() bytes free from the starting startPos. Each block
		// copies its bytes and then advances startPos, so startPos always points at the next free
		// byte.
		byte[] selfBuf = Utility.BigEndianInt2Byte(productBranchLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		// After the loop, offset equals selfBuf.length, so adding it moves startPos past exactly
		// the bytes just written.
		startPos += offset;
		try {
			// The prefix comes from productBranchLen, but the content is the full getBytes result.
			// The two must agree, or the written span differs from getFieldLength and the reader
			// takes the wrong bytes. A null string throws NullPointerException here.
			selfBuf = productBranch.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		//商品系列（+内容）
		selfBuf = Utility.BigEndianInt2Byte(productSeriesLen);
				for ( offset =0; offset < selfBuf.length; offset ++){
					dstBuffer[startPos+offset] = selfBuf[offset];
				}
		startPos += offset;
		try {
			selfBuf = productSeries.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		商品样式（+内容)
		selfBuf = Utility.BigEndianInt2Byte(productStyleLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = productStyle.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		零售价（+内容）
		selfBuf = Utility.BigEndianInt2Byte(retailPriceLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = retailPrice.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		VIP价（+内容）
		selfBuf = Utility.BigEndianInt2Byte(vipPriceLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = vipPrice.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		商品条码（+内容）
		selfBuf = Utility.BigEndianInt2Byte(productCodeLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = productCode.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		最后事件id
		selfBuf = Utility.BigEndianInt2Byte(lastEventId);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		购物车—用户名（+内容）
		selfBuf = Utility.BigEndianInt2Byte(idLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		购物车—操作类型（+内容）
		selfBuf = Utility.BigEndianInt2Byte(operatorLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = operator.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// startPos is not advanced after this final copy. Anything appended after the operator
		// would first need that advance.
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
	}

	/**
	 * Restores every public field in serialize order, taking each Len field from the stream.
	 * Afterwards, getFieldLength equals the number of bytes consumed.
	 */
	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
//		商品品牌（+内容）
		byte[] selfBuf = new byte[4];
		int offset = 0;
		// The four prefix bytes are copied without checkedLength. A buffer too short for them
		// fails with ArrayIndexOutOfBoundsException from the array access.
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.productBranchLen = Utility.BigEndianByte2Int(selfBuf,4);
		// The prefix is checked before allocation, so a corrupt or negative value cannot ask for
		// an illegal or oversized array.
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.productBranchLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.productBranch = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//商品系列（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.productSeriesLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.productSeriesLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.productSeries = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		商品样式（+内容)
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.productStyleLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.productStyleLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.productStyle = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		零售价（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.retailPriceLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.retailPriceLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.retailPrice = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		VIP价（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.vipPriceLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.vipPriceLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.vipPrice = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		商品条码（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.productCodeLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.productCodeLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.productCode = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		最后事件id
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		// Read as a plain integer with no length check and no content, mirroring how it was
		// written.
		this.lastEventId = Utility.BigEndianByte2Int(selfBuf,4);
//		购物车—用户名（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.idLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.idLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.id= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		购物车—操作类型（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.operatorLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.operatorLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		// This is the last part of the layout, so startPos is left where the operator bytes begin.
		try {
			this.operator= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
