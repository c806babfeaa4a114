/*
 * Encodes and decodes a single mobile string as a 4-byte big-endian length followed by that many
 * UTF-8 bytes. getFieldLength reports 4 plus searchMobileLen, SerializeData writes the prefix then
 * the bytes, and DeSerializeData reads them back in that order into the two public fields.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 按 mobile 编号搜索经理信息的请求字段
 *
 */
public class ReqSearchManagerInfo extends Field {
	/*
	 * 需要搜索的 mobile长度
	 */
	public int searchMobileLen;
	/*
	 * 需要搜索的 mobile
	 */
	public String searchMobile;

	public ReqSearchManagerInfo(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		int len = 0;
		len = 4 + searchMobileLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int offset = startPos;
		// searchMobileLen is written as given, so it must equal the UTF-8 byte count of
		// searchMobile; an 11-digit ASCII number is 11 bytes, for a field length of 15.
		byte[] buf = Utility.BigEndianInt2Byte(searchMobileLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = searchMobile.getBytes("utf-8");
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
		searchMobileLen = Utility.BigEndianByte2Int(buf, buf.length);
		offset += buf.length;

		buf = new byte[searchMobileLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			searchMobile = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

}
