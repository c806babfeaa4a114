/*
 * Encodes and decodes a keyword as a 4-byte big-endian length followed by its UTF-8 bytes.
 * getFieldLength returns 4 plus keywordLen, SerializeData writes the prefix and then the bytes,
 * and DeSerializeData reads the prefix first to learn how many bytes to decode.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 按关键字搜索店铺名的请求字段
 *
 */
public class ReqSearchStoreName extends Field {
	/*
	 * 关键字长度
	 */
	public int keywordLen;
	/*
	 * 关键字
	 */
	public String keyword;

	public ReqSearchStoreName(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		int len = 0;
		len = 4 + keywordLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int offset = startPos;
		// keywordLen must be the UTF-8 byte count, not the character count: a two-character
		// Chinese keyword is 6 bytes, so getFieldLength gives 10.
		byte[] buf = Utility.BigEndianInt2Byte(keywordLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = keyword.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];

	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int offset = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		keywordLen = Utility.BigEndianByte2Int(buf, buf.length);
		offset += buf.length;

		buf = new byte[keywordLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			keyword = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

}
