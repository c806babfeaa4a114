/*
 * Packs a check-list submission: two ints, checkId and feedbackType, followed by three strings (a
 * checked node id, a login and a password), each written as a 4-byte length and its UTF-8 bytes.
 * SerializeData writes them in declaration order and DeSerializeData reads them back in exactly
 * that order, so the two methods must change together. getFieldLength agrees with what
 * SerializeData writes only when every length field equals the UTF-8 byte count of its string.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSubmitCheckList extends Field {

	public int checkId;
	public int feedbackType;
	public int checkedNodeIdLen;
	public String checkedNodeId;
	public int checkLoginLen;
	public String checkLogin;
	public int checkPwdLen;
	public String checkPwd;

	public ReqSubmitCheckList(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// 20 is the two fixed ints plus three length prefixes, at 4 bytes each; node id "N7",
		// login "user1" and a 6-byte password give 20+2+5+6 = 33.
		return 20 + checkedNodeIdLen + checkLoginLen + checkPwdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// checkId
		byte[] bb_1 = Utility.BigEndianInt2Byte(checkId);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// feedbackType
		bb_1 = Utility.BigEndianInt2Byte(feedbackType);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkedNodeIdLen
		bb_1 = Utility.BigEndianInt2Byte(checkedNodeIdLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkedNodeId
		try {
			bb_1 = checkedNodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkLoginLen
		bb_1 = Utility.BigEndianInt2Byte(checkLoginLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkLogin
		try {
			bb_1 = checkLogin.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkPwdLen
		bb_1 = Utility.BigEndianInt2Byte(checkPwdLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// checkPwd
		try {
			bb_1 = checkPwd.getBytes("utf-8");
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
		checkId = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		feedbackType = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		checkedNodeIdLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		// Fields are assigned as reading proceeds. A prefix larger than what remains in dst throws
		// ArrayIndexOutOfBoundsException partway through, leaving the earlier fields already
		// overwritten.
		bb_1 = new byte[checkedNodeIdLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			checkedNodeId = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		checkLoginLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[checkLoginLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			checkLogin = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		checkPwdLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[checkPwdLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			checkPwd = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
