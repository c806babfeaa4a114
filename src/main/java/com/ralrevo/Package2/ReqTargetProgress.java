/*
 * Encodes and decodes one length-prefixed UTF-8 string, modifyTime, as a 4-byte big-endian byte
 * count followed by the bytes. SerializeData writes the stored count and then the encoded text.
 * DeSerializeData reads the count first and uses it to size the string copy.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqTargetProgress extends Field {
	public ReqTargetProgress(short fieldID) {
		super(fieldID);
	}

	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	public int modifyTimeLen;
	public String modifyTime;

	@Override
	public int getFieldLength() {
		// Four bytes for the prefix plus modifyTimeLen, so a 5-byte string gives 9; modifyTimeLen
		// must equal the UTF-8 byte count of modifyTime.
		return 4 + modifyTimeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// modifyTimeLen
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.modifyTimeLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// modifyTime
		try {
			rlt = this.modifyTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// modifyTimeLen
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.modifyTimeLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// modifyTime
		checkLength(modifyTimeLen, dst, curPos);
		buf = new byte[modifyTimeLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.modifyTime = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
