/*
 * Holds a response carrying a result code and one UTF-8 text, and converts it to and from a byte
 * buffer as a Field. The layout is a 4-byte result code, a 4-byte byte count, then that many text
 * bytes. getFieldLength sizes the region that SerializeData fills, and DeSerializeData reads the
 * same order back.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspNowMonth extends Field{
	/*
	 * 响应码
	 */
	public int rltCode;
	/*
	 * 本月业绩信息长度
	 */
	public int allMonthYejiLen;
	/*
	 * 本月业绩信息
	 */
	public String allMonthYeji;
	public RspNowMonth(short fieldID) {
		super(fieldID);
	}
	@Override
	public int getFieldLength() {
		// Callers must set allMonthYejiLen to the UTF-8 byte count of allMonthYeji, not its
		// character count; for "ab" it is 2, giving 4 + 4 + 2 = 10.
		return 4 + 4 + allMonthYejiLen;
	}
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] src = null;
		int pos = startPos;
		src = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(allMonthYejiLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = allMonthYeji.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
	}
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] src = null;
		int pos = startPos;
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		rltCode = Utility.BigEndianByte2Int(src, src.length);
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		allMonthYejiLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[allMonthYejiLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			allMonthYeji = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
