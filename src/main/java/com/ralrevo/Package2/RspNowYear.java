/*
 * Holds a response with a result code and two UTF-8 texts, and converts it to and from a byte
 * buffer as a Field. Each text is preceded by its 4-byte byte count, so the layout is code, target
 * count, target bytes, results count, results bytes. SerializeData and DeSerializeData walk this
 * order with one running position, and getFieldLength adds up the same parts to size the region.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspNowYear extends Field{
	/*
	 * 响应码
	 */
	public int rltCode;
	/*
	 * 所有人目标长度
	 */
	public int allTargetLen;
	/*
	 * 所有人目标字符串
	 */
	public String allTarget;
	/*
	 * 所有人业绩长度
	 */
	public int allYeJiLen;
	/*
	 * 所有人业绩字符串
	 */
	public String allYeJi;
	public RspNowYear(short fieldID) {
		super(fieldID);
	}
	@Override
	public int getFieldLength() {
		// Both lengths must be the UTF-8 byte counts of their strings; with allTarget "abc" and
		// allYeJi "de" the field is 4 + 4 + 3 + 4 + 2 = 17 bytes.
		return 4 + 4 + allTargetLen + 4 + allYeJiLen;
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
		
		src = Utility.BigEndianInt2Byte(allTargetLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = allTarget.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(allYeJiLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = allYeJi.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
		rltCode = Utility.BigEndianByte2Int(src, src.length);
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		allTargetLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[allTargetLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			allTarget = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The position moves only after the text is decoded, so the next count is read right after
		// the allTargetLen text bytes.
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		allYeJiLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		// A count of zero yields an empty string without reading any bytes.
		src = new byte[allYeJiLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			allYeJi = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
