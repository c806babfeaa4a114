/*
 * Encodes and decodes one response field as a flat binary record: six big-endian 32-bit integers,
 * then five UTF-8 strings each preceded by its own 32-bit length, then three more integers.
 * getFieldLength predicts the size from the stored length fields, SerializeData writes the members
 * in that order into a caller's buffer, and DeSerializeData reads them back in the same order,
 * setting each length before the string that depends on it. The three methods share this layout,
 * so a member added, removed or reordered in one must change in all three.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

//推送目标进度
public class RspGetTargetProgress extends Field{

	//本年销售目标
	public int yearTarget;
	
	//本月营业目标
	public int monthTarget;
	
	//月会员销售目标
	public int monthVipTarget;
	
	//月已完成会员数
	public int monthNowVipNum;
	
	//日已完成会员数
	public int dayNowVipNum;
	
	//月已完成额初一销售目标数
	public int monthNewMoonTarget;
	//月初一营业额字符串长度
	public int monthNowNewMoonMonLen;
	
	//月已完成额初一销售目标字符串
	public String monthNowNewMoonMon;
	
	//日初一营业额字符串长度
	public int dayNewMoonmonLen;
	
	//日初一营业额
	public String dayNewMoonmon;
	
	//月累计营业额字符串长度
	public int monthSumYejiLen;
	
	//月累计营业额
	public String monthSumYeji;
	
	//日累计营业额字符串长度
	public int daySumYejiLen;
	
	//日累计营业额
	public String daySumYeji;
	
	//年累计营业额字符串长度
	public int yearSumYejiLen;
	
	//年累计营业额
	public String yearSumYeji;
	
	//月免单率
	public int monthBargainNum;
	
	//周排名
	public int weekRank;
	
	//免单率
	public int BargainNum;
	
	/**
	 * Only the field id is passed on; every data member keeps the Java default of 0 or null, so
	 * the strings and their lengths must be assigned before SerializeData is called.
	 */
	public RspGetTargetProgress(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Fourteen 4-byte slots (six leading integers, five string lengths, three trailing
		// integers) make 56 bytes, plus the five string lengths as stored; for example five 4-byte
		// strings such as "12.5" give 56 + 20 = 76. The total is only right when each length field
		// equals the UTF-8 byte count of its string, not its character count.
		return 4 + 4 + 4 + 4 + 4 + 4 + 4 + monthNowNewMoonMonLen + 4 + dayNewMoonmonLen + 4 + monthSumYejiLen + 4 + daySumYejiLen + 4 + yearSumYejiLen + 4 + 4 + 4;
	}

	/**
	 * Writes from startPos with no bounds check, so dstBuffer needs getFieldLength() free bytes
	 * there. After each copy loop i equals the copied array's length, which is why startOffset +=
	 * i lands just past what was written.
	 */
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int startOffset = startPos;
		int i = 0;
		
		rlt = Utility.BigEndianInt2Byte(this.yearTarget);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.monthTarget);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.monthVipTarget);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.monthNowVipNum);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.dayNowVipNum);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.monthNewMoonTarget);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		// The length prefix written here is the stored field, while the bytes copied next come
		// from encoding the string, so the two must agree or every later member lands at the wrong
		// offset; a two-character Chinese string, for instance, encodes to 6 bytes and needs a
		// length of 6.
		rlt = Utility.BigEndianInt2Byte(this.monthNowNewMoonMonLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		// A null string throws NullPointerException here. UTF-8 is a charset every Java platform
		// must support, so the catch only logs and is not expected to run.
		try {
			rlt = this.monthNowNewMoonMon.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.dayNewMoonmonLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		try {
			rlt = this.dayNewMoonmon.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.monthSumYejiLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		try {
			rlt = this.monthSumYeji.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.daySumYejiLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		try {
			rlt = this.daySumYeji.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.yearSumYejiLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		try {
			rlt = this.yearSumYeji.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		// The three trailing integers start only after the last string's bytes, so their offsets
		// depend on the sizes of all five strings.
		rlt = Utility.BigEndianInt2Byte(this.monthBargainNum);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.weekRank);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.BargainNum);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
	}

	/**
	 * Reads members in exactly the order SerializeData writes them, taking each string's size from
	 * the length just decoded; data shorter than the record raises ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {

		byte[] rlt = null;
		int startOffset = startPos;
		int i = 0;
		
		// Each integer is copied into a fresh 4-byte array before conversion, and startOffset then
		// advances by 4 because the loop leaves i at 4.
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.yearTarget = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthTarget = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthVipTarget = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthNowVipNum = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.dayNowVipNum = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthNewMoonTarget = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthNowNewMoonMonLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		// The array is sized by the length just decoded: 0 gives an empty string, and a negative
		// value throws NegativeArraySizeException before anything is copied.
		rlt = new byte[this.monthNowNewMoonMonLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.monthNowNewMoonMon = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.dayNewMoonmonLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[this.dayNewMoonmonLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.dayNewMoonmon = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthSumYejiLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[this.monthSumYejiLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.monthSumYeji = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.daySumYejiLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[this.daySumYejiLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.daySumYeji = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.yearSumYejiLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[this.yearSumYejiLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.yearSumYeji = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.monthBargainNum = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.weekRank = Utility.BigEndianByte2Int(rlt, 4);
		
		startOffset += i;
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.BargainNum = Utility.BigEndianByte2Int(rlt, 4);
		
	}
}
