/*
 * Packs a log comment as three strings (content, a value named onphoneid and an add time), each
 * preceded by a 4-byte length. SerializeData emits a length and then UTF-8 bytes for each, in that
 * order, and DeSerializeData reads the same sequence back. getFieldLength sums the three prefixes
 * and the string lengths, so every length field must match the UTF-8 byte count of its string for
 * the written size to equal getFieldLength.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSubmitLogComment extends Field{

	public int logContentLen;
	public String logContent;
	public int onphoneidLen;
	public String onphoneid;
	public int addtimeLen;
	public String addtime;

	public ReqSubmitLogComment(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// 12 is three 4-byte prefixes; content "ok", onphoneid "p1" and a 19-byte addtime give
		// 12+2+2+19 = 35.
		return 12 + logContentLen + onphoneidLen + addtimeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// logContentLen
		byte[] bb_1 = Utility.BigEndianInt2Byte(logContentLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// logContent
		try {
			bb_1 = logContent.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// onphoneidLen
		bb_1 = Utility.BigEndianInt2Byte(onphoneidLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// onphoneid
		try {
			bb_1 = onphoneid.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// addtimeLen
		bb_1 = Utility.BigEndianInt2Byte(addtimeLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// addtime
		try {
			bb_1 = addtime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
		logContentLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[logContentLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			logContent = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		onphoneidLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[onphoneidLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			onphoneid = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		addtimeLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		// addtime is the last entry, so startPos is not advanced after it.
		bb_1 = new byte[addtimeLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			addtime = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
