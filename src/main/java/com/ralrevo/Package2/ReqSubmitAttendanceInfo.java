/*
 * Packs an attendance record made of an int type, location and time strings, and a raw picture
 * byte array. Each string and the picture are preceded by a 4-byte length. SerializeData and
 * DeSerializeData walk the same order: type, location length, location, time length, time, picture
 * length, picture. The picture bytes are copied without any encoding, and on reading the freshly
 * filled array is stored directly in picContentBuf.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSubmitAttendanceInfo extends Field {

	public int type;
	public int locationLen;
	public String location;
	public int timeLen;
	public String time;
	public int picContentLen;
	public byte[] picContentBuf;

	public ReqSubmitAttendanceInfo(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// 16 is the four 4-byte ints (type and three lengths); location "HQ", time "08:30" and a
		// 100-byte picture give 16+2+5+100 = 123.
		return 16 + locationLen + timeLen + picContentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
//		type
		byte[] bb_1 = Utility.BigEndianInt2Byte(type);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		locationLen
		bb_1 = Utility.BigEndianInt2Byte(locationLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		location
		try {
			bb_1 = location.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		timeLen
		bb_1 = Utility.BigEndianInt2Byte(timeLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		time
		try {
			bb_1 = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		picContentLen
		bb_1 = Utility.BigEndianInt2Byte(picContentLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

//		picContent
		bb_1 = picContentBuf;
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}

	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] bb_1 = new byte[4];

		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		type = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		locationLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[locationLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			location = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		timeLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[timeLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			time = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		picContentLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[picContentLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		// The array allocated above becomes the field, so later changes to dst do not reach
		// picContentBuf.
		picContentBuf = bb_1;
	}

}
