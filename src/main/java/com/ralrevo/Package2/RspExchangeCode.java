/*
 * Carries a result code and a prize text. SerializeData writes rltCode, then a 4-byte length, then
 * the prize's UTF-8 bytes, and DeSerializeData reads them back in that order.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspExchangeCode extends Field {
	public int rltCode;
	public int prizeLen;
	public String prize;


	public RspExchangeCode(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// prizeLen must equal the UTF-8 byte count of prize. For prize "gold", prizeLen is 4 and
		// the field is 12 bytes: the code at startPos, the length at startPos+4 and the text at
		// startPos+8.
		return 4+4+prizeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
		int i = 0;
		while ( i < rlt.length ) {
			dstBuffer[startPos+i] = rlt[i];
			i++;
		}
		
		i = startPos + i;
		
		rlt = Utility.BigEndianInt2Byte(prizeLen);
		int j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = prize.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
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
		rltCode = Utility.BigEndianByte2Int(buf, 4);
		i = startPos+i;
		buf = new byte[4];
		int j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		prizeLen = Utility.BigEndianByte2Int(buf, 4);
		i = i+j;
		// A negative prizeLen throws NegativeArraySizeException here.
		buf = new byte[prizeLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			prize = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
	}

}
