/*
 * Encodes and decodes a record of two length-prefixed UTF-8 strings, logContent then onphoneid,
 * each preceded by its byte count as a 4-byte big-endian int. getFieldLength predicts the encoded
 * size from the stored length fields, SerializeData writes the layout at startPos, and
 * DeSerializeData reads the same layout back, refilling both counts and both strings.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSubmitWorkingLog extends Field {
	public ReqSubmitWorkingLog(short fieldID) {
		super(fieldID);
	}

	/**
	 * Rejects a decoded length that is negative or runs past the end of the buffer; for example, a
	 * 20-byte buffer read at pos 8 has 12 bytes left, so len 13 throws before any copy or
	 * allocation.
	 */
	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	public int logContentLen;
	public String logContent;
	public int onphoneidLen;
	public String onphoneid;

	@Override
	public int getFieldLength() {
		// Eight covers the two 4-byte prefixes, so a 3-byte logContent and a 5-byte onphoneid give
		// 16; the Len fields must hold UTF-8 byte counts, not character counts.
		return 8 + logContentLen + onphoneidLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// logContentLen
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.logContentLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// logContent
		try {
			// logContent must be non-null, and its encoded size must equal logContentLen, or
			// onphoneidLen lands at a different offset than a reader expects.
			rlt = this.logContent.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// onphoneidLen
		rlt = Utility.BigEndianInt2Byte(this.onphoneidLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// onphoneid
		try {
			rlt = this.onphoneid.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// logContentLen
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.logContentLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// logContent
		checkLength(logContentLen, dst, curPos);
		buf = new byte[logContentLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.logContent = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Advancing by the bytes just copied puts curPos on the onphoneidLen prefix.
		curPos += buf.length;
		// onphoneidLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.onphoneidLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// onphoneid
		checkLength(onphoneidLen, dst, curPos);
		buf = new byte[onphoneidLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.onphoneid = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
