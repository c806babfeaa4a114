/*
 * Encodes and decodes an operation result: an int code, then a description stored as a 4-byte
 * big-endian byte count followed by its UTF-8 bytes. SerializeData and DeSerializeData follow the
 * same order, and getFieldLength trusts optRtlDespLen to size the variable part.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ResultField extends Field {

	public ResultField(short fieldID) {
		super(fieldID);
	}

	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	/**
	 * Written and read as a bare 4-byte int ahead of the description count.
	 */
	public int optRltCode;
	public int optRtlDespLen;
	public String optRltDescp;

	@Override
	public int getFieldLength() {
		// Eight covers optRltCode and the count prefix; a 7-byte description gives 15, so
		// optRtlDespLen must equal the UTF-8 byte count of optRltDescp.
		return 8 + optRtlDespLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// optRltCode
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.optRltCode);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// optRtlDespLen
		rlt = Utility.BigEndianInt2Byte(this.optRtlDespLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// optRltDescp
		try {
			// optRltDescp must be non-null before serializing; its encoded length should equal
			// optRtlDespLen.
			rlt = this.optRltDescp.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// optRltCode
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.optRltCode = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// optRtlDespLen, read into the same 4-byte buffer
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.optRtlDespLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// optRltDescp
		checkLength(optRtlDespLen, dst, curPos);
		buf = new byte[optRtlDespLen];
		for(int i = 0; i < buf.length; ++i){
			buf[i] = dst[curPos + i];
		}
		try {
			this.optRltDescp = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
