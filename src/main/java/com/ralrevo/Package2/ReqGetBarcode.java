/*
 * Encodes and decodes a field made of an int mark and a length-prefixed UTF-8 modify-time string.
 * Both methods use the order mark, modifyTimeLen, modifyTime, and getFieldLength adds
 * modifyTimeLen to 8 bytes for the two ints.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**获取证书*/
public class ReqGetBarcode extends Field {
	
	public int mark;
	public int modifyTimeLen;
	public String modifyTime;
	
	public ReqGetBarcode(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For example, a 19-byte time string gives 8+19 = 27 bytes.
		return 8+modifyTimeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		byte[] bMark = Utility.BigEndianInt2Byte(mark);
		// The increment recomputes tempPos from startPos+i, so the length starts at startPos+4.
		for(int i = 0; i < bMark.length; i++, tempPos =startPos +i) 
			dstBuffer[tempPos] = bMark[i];
		byte[] bModifyTimeLen = Utility.BigEndianInt2Byte(modifyTimeLen);
		for(int i = 0; i < bModifyTimeLen.length; i++, tempPos++) 
			dstBuffer[tempPos] = bModifyTimeLen[i];
		byte[] buffer = null;
		try {
			buffer = modifyTime.getBytes("utf-8");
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
		this.mark = Utility.BigEndianByte2Int(buffer, buffer.length);
		buffer =  new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		this.modifyTimeLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		// No range check is made here, so zero gives an empty string and a negative length throws
		// NegativeArraySizeException.
		buffer =new byte[modifyTimeLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		try {
			this.modifyTime = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
