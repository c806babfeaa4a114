/*
 * Carries an old and a new password as one request field, laid out as two length-prefixed UTF-8
 * strings in the order oldPwdLen, oldPwd, newPwdLen, newPwd. getFieldLength adds the two stored
 * lengths to 4 bytes for each prefix. SerializeData writes that layout at startPos, and
 * DeSerializeData reads it back in the same order to fill all four fields. The length fields are
 * not derived from the strings, so callers must set each one to its string's UTF-8 byte count
 * before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqModifyPassword extends Field {
	// oldPwd
	public int oldPwdLen;
	public String oldPwd;
	// newPwd
	public int newPwdLen;
	public String newPwd;

	public ReqModifyPassword(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Example: oldPwd "abc" and newPwd "abcd" give 4 + 3 + 4 + 4 = 15 bytes, with the new
		// length prefix at offset 7 and its bytes at 11.
		return 4 + oldPwdLen + 4 + newPwdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(oldPwdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = oldPwd.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		srcBuffer = Utility.BigEndianInt2Byte(newPwdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = newPwd.getBytes("utf-8");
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
		this.oldPwdLen = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		// The decoded prefix sizes this copy, so a negative value throws
		// NegativeArraySizeException and one past the end of srcBuffer throws
		// ArrayIndexOutOfBoundsException.
		dstBuffer = new byte[oldPwdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			this.oldPwd = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.newPwdLen = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		dstBuffer = new byte[newPwdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			this.newPwd = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
