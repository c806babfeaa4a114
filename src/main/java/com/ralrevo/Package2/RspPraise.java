/*
 * Holds a response with a result code, a UTF-8 text and a trailing count, and converts it to and
 * from a byte buffer as a Field. The text sits between the code and its byte count on one side and
 * the final 4-byte count on the other. Both SerializeData and DeSerializeData must therefore
 * advance past the exact text length before handling the last integer.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspPraise extends Field {
	
	/*
	 * 操作结果
	 */
	public int rltCode;
	/*
	 * 点赞人长度
	 */
	public int praiseManLen;
	/*
	 * 本条所有点赞人
	 */
	public String praiseMan;
	/*
	 * 总的赞数
	 */
	public int praiseNum;
	public RspPraise(short fieldID) {
		super(fieldID);
	}
	@Override
	public int getFieldLength() {
		// Three 4-byte integers plus the text bytes: with praiseMan "ab" this is 4 + 4 + 2 + 4 =
		// 14.
		return 4 + 4 + praiseManLen + 4;
	}
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] src = null;
		int pos = startPos;		
		src = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(praiseManLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = praiseMan.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		// praiseNum lands at startPos + 8 + the encoded text length, which is where
		// DeSerializeData reads it when praiseManLen equals that length.
		src = Utility.BigEndianInt2Byte(praiseNum);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
	}
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] src = null;
		int pos = startPos;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		rltCode = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		praiseManLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[praiseManLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			praiseMan = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		praiseNum = Utility.BigEndianByte2Int(src, 4);
	}

}
