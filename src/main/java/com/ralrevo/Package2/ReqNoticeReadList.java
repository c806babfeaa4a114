/*
 * Wraps a single notice id as a request field: a length prefix followed by the id's UTF-8 bytes.
 * getFieldLength reports 4 plus noticeIdLen. SerializeData writes the prefix and then the bytes at
 * startPos, and DeSerializeData reads them back in that order.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqNoticeReadList extends Field {
	/**
	 * Must equal the UTF-8 byte count of noticeId, because the field size is taken from this value
	 * and not from the string.
	 */
	public int noticeIdLen;
	public String noticeId;// id

	public ReqNoticeReadList(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return 4 + noticeIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(noticeIdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			// Throws NullPointerException if noticeId was never set.
			srcBuffer = noticeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		byte[] dstBuffer = null;
		int i = 0;
		int srcBufferStartPos = startPos;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.noticeIdLen = Utility.BigEndianByte2Int(dstBuffer, dstBuffer.length);
		srcBufferStartPos += i;

		dstBuffer = new byte[noticeIdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			noticeId = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
