/*
 * Encodes a lookup request as two 4-byte big-endian integers, type and the byte length of the
 * parent id, followed by the parent id in UTF-8. getFieldLength adds 8 to parentIdLen,
 * SerializeData writes the three items in that order, and DeSerializeData reads them back in the
 * same order, using the decoded length to size the final string.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 根据类型和父级 id 获取下一级下拉list
 */
public class ReqSearchNextTable extends Field {

	/**
	 * A bare integer on the wire, with no length prefix.
	 */
	public int type;
	public int parentIdLen;
	public String parentId;

	public ReqSearchNextTable(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		int len = 0;

		// For parentId "12345" with parentIdLen 5, the field is 8 + 5 = 13 bytes.
		len = 4 * 2 + parentIdLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int offset = startPos;
		byte[] buf = Utility.BigEndianInt2Byte(type);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(parentIdLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		try {
			buf = parentId.getBytes("utf-8");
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
		type = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		parentIdLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		// The string's size comes only from the prefix just read, so parentIdLen must match the
		// bytes that follow.
		buf = new byte[parentIdLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			parentId = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}
}
