/*
 * Encodes and decodes one integral-detail reply: a big-endian 32-bit result code followed by four
 * UTF-8 strings, each preceded by a 32-bit count of its bytes. getFieldLength adds a fixed 20
 * bytes to the four stored lengths, SerializeData writes the code and then each length and string
 * pair in order, and DeSerializeData reads the same pairs back, using each decoded length to size
 * the next string.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*
 * 查询会员积分明细返回包
 */

public class RspMemberIntegralDetail extends Field {

	public int rltCode;
	public int timeLen;
	public String time;
	public int typeLen;
	public String type;
	public int integralLen;
	public String integral;
	public int remarkLen;
	public String remark;

	/**
	 * Only the field id is set; time, type, integral and remark stay null until assigned, and
	 * SerializeData throws NullPointerException on any still null.
	 */
	public RspMemberIntegralDetail(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Five 4-byte slots plus the strings: a 10-byte time, a 6-byte type, "50" as integral and
		// an empty remark give 20 + 10 + 6 + 2 + 0 = 38.
		return 4 + 4 + timeLen + 4 + typeLen + 4 + integralLen + 4 + remarkLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		byte[] rlt = null;
		int startOffset = startPos;
		
		rlt = Utility.BigEndianInt2Byte(rltCode);
		int i = 0;
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		// The length written is the field, not the encoded size, so timeLen must equal time's
		// UTF-8 byte count, otherwise the following pairs no longer line up with getFieldLength or
		// with the reader.
		rlt = Utility.BigEndianInt2Byte(this.timeLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = this.time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.typeLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = this.type.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.integralLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = this.integral.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.remarkLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = this.remark.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
	}

	/**
	 * No bounds are checked: dst must hold the whole record from startPos, and a decoded length
	 * reaching past the end throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {

		byte[] rlt = null;
		int startOffset = startPos;
		
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.rltCode = Utility.BigEndianByte2Int(rlt, rlt.length);
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < 4; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.timeLen = Utility.BigEndianByte2Int(rlt, 4);
		
		startOffset += rlt.length;
		// A zero timeLen gives an empty string and a negative one throws
		// NegativeArraySizeException; startOffset then advances by the array length so the next
		// length prefix is read right after the string bytes.
		rlt = new byte[this.timeLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.time = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < 4; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.typeLen = Utility.BigEndianByte2Int(rlt, 4);
		
		startOffset += rlt.length;
		rlt = new byte[this.typeLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.type = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < 4; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.integralLen = Utility.BigEndianByte2Int(rlt, 4);
		
		startOffset += rlt.length;
		rlt = new byte[this.integralLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.integral = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < 4; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.remarkLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += rlt.length;
		rlt = new byte[this.remarkLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.remark = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
