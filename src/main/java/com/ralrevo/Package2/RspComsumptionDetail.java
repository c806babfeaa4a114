/*
 * Packs and unpacks a record of six text values followed by one plain integer, using a
 * length-prefixed byte layout. SerializeData writes each text as a 4-byte integer length followed
 * by the text's UTF-8 bytes, and ends with the integer mark. DeSerializeData reads the same
 * sequence back at the same offsets, so both methods must keep the order storeName, productName,
 * number, orderNumber, assistant, time, mark. getFieldLength computes the layout's size from the
 * *Len fields, which the caller must set to each string's UTF-8 byte count before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspComsumptionDetail extends Field {
	/**
	 * This is the byte count of storeName once encoded as UTF-8, not its character count; the same
	 * holds for every *Len field below.
	 */
	public int storeNameLen;
	public String storeName;
	public int productNameLen;
	public String productName;
	public int numberLen;
	public String number;
	public int orderNumberLen;
	public String orderNumber;
	public int assistantLen;
	public String assistant;
	public int timeLen;
	public String time;
	/**
	 * This integer is written last, with no length prefix and no text after it.
	 */
	public int mark;
	
	public RspComsumptionDetail(short fieldID) {
		super(fieldID);
	}
	
	public int getFieldLength()
	{
		// The size is seven 4-byte integers (six lengths plus mark) plus the text bytes; for
		// example, six 3-byte strings give 28 + 18 = 46.
		return 7*4+storeNameLen+productNameLen+numberLen+orderNumberLen+assistantLen+timeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// The index i first counts the 4 prefix bytes and then becomes the absolute write
		// position; j advances it past each later piece.
		byte[] rlt = Utility.BigEndianInt2Byte(storeNameLen);
		int i = 0;
		while ( i < rlt.length ) {
			dstBuffer[startPos+i] = rlt[i];
			i++;
		}
		i = startPos + i;
		try {
			// getBytes on a null string throws NullPointerException here and for each text below,
			// so every string must be set first. Every Java platform is required to support UTF-8,
			// so the catch does not fire in practice.
			rlt = storeName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int j = 0;
		// This copies the actual encoded bytes rather than storeNameLen bytes, so a length field
		// that does not match shifts the reader onto the wrong offsets.
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(productNameLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = productName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(numberLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = number.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(orderNumberLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = orderNumber.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(assistantLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = assistant.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(timeLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(mark);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
	}
	
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] buf = new byte[4];
		int i = 0;
		while ( i < buf.length ) {
			buf[i] = dst[startPos+i];
			i++;
		}
		storeNameLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = startPos+i;
		// The buffer is sized from the length just read. A negative value throws
		// NegativeArraySizeException, and a length that runs past the end of dst throws
		// ArrayIndexOutOfBoundsException.
		buf = new byte[storeNameLen];
		int j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			// A zero length yields an empty string.
			storeName = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		productNameLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = i+j;
		buf = new byte[productNameLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			productName = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		numberLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = i+j;
		buf = new byte[numberLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			number = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		orderNumberLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = i+j;
		buf = new byte[orderNumberLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			orderNumber = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		assistantLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = i+j;
		buf = new byte[assistantLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			assistant = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		timeLen = Utility.BigEndianByte2Int(buf, buf.length);
		i = i+j;
		buf = new byte[timeLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			time = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		// mark is read last, directly after the time bytes, with no length of its own.
		mark = Utility.BigEndianByte2Int(buf, buf.length);
	}

}
