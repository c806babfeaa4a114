/*
 * Identifies the praised user by mobile number, sent as a length prefix plus UTF-8 bytes.
 * SerializeData writes the prefix and then the bytes at startPos. DeSerializeData reads the prefix
 * first, because it decides how many of the following bytes make up praiseMobile.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqPraise extends Field {
	// 被点暂代手机号
	public int praiseMobileLen;
	public String praiseMobile;

	public ReqPraise(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// An 11-digit ASCII number gives 4 + 11 = 15 bytes.
		return 4 + praiseMobileLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(praiseMobileLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = praiseMobile.getBytes("utf-8");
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
		this.praiseMobileLen = Utility.BigEndianByte2Int(dstBuffer, dstBuffer.length);
		srcBufferStartPos += i;

		dstBuffer = new byte[praiseMobileLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			praiseMobile = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
