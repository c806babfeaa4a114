/*
 * Encodes and decodes a field holding an int flag and a length-prefixed UTF-8 require string.
 * Serialization writes flag, requireLen, then the text bytes from startPos. Deserialization reads
 * the same three parts in order, and getFieldLength is 8 plus requireLen.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 获取商品列表(typeid)
 * **/
public class ReqGetCommodity extends Field {
	
	/**
	 * Carried as an int; neither method inspects its value.
	 */
	public int flag;
	public int requireLen;
	public String require; //typeid
	
	public ReqGetCommodity(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return 8+requireLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		
		byte[] bFlag = Utility.BigEndianInt2Byte(flag);
		// Recomputing tempPos as startPos+i leaves it at startPos+4 once the flag is written.
		for(int i = 0; i < bFlag.length; i++, tempPos =startPos +i) 
			dstBuffer[tempPos] = bFlag[i];
		
		byte[] bRequireLen = Utility.BigEndianInt2Byte(requireLen);
		for(int i = 0; i < bRequireLen.length; i++, tempPos++) 
			dstBuffer[tempPos] = bRequireLen[i];
		
		byte[] buffer = null;
		try {
			// A null require throws NullPointerException here, after the two ints have already
			// been written.
			buffer = require.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < buffer.length; i++, tempPos++)
			dstBuffer[tempPos] = buffer[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int tempPos = startPos;
		byte[] buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		this.flag = Utility.BigEndianByte2Int(buffer, buffer.length);
		
		buffer =  new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		this.requireLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		
		// A zero length yields an empty require string; the read ends at startPos+8+requireLen.
		buffer =new byte[requireLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		try {
			this.require = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
