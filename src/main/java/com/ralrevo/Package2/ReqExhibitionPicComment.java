/*
 * Encodes and decodes a field carrying one update-time string, written as a 4-byte length followed
 * by its UTF-8 bytes and read back in that order. getFieldLength returns 4+updateTimeLen, so
 * updateTimeLen must equal the encoded byte count.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqExhibitionPicComment extends Field {
	public int updateTimeLen;
	public String updateTime;
	
	public ReqExhibitionPicComment(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return 4+updateTimeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		byte[] byteValue = null;
		//updateTimeLen
		byteValue = Utility.BigEndianInt2Byte(updateTimeLen);
		int tempPos = startPos;
		for(int i = 0; i < byteValue.length; i++, tempPos++)
		{
			dstBuffer[tempPos] = byteValue[i];
		}
		
		//updateTime
		try {
			 // The prefix already written came from updateTimeLen, not from this array. The bytes
			 // copied here are simply what follows it in the buffer.
			 byte[] buffer = updateTime.getBytes("utf-8");
			 for(int i = 0; i < buffer.length; i++, tempPos++)
			 {
				 dstBuffer[tempPos] = buffer[i];
			 }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		
		int tempPos = startPos;
		byte[] buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		this.updateTimeLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		//updateTime
		buffer = new byte[this.updateTimeLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		try {
			this.updateTime = new String(buffer, "utf-8");			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
	}

}
