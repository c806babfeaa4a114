/*
 * Carries a single branch id string, written as a 4-byte length followed by its UTF-8 bytes and
 * read back the same way.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqServerAddress extends Field {

	public int branchIdLen;
	public String branchId;

	public ReqServerAddress(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// branchIdLen must match the UTF-8 byte count of branchId, because SerializeData copies
		// the encoded bytes whatever this value says; "B01" gives 4+3 = 7.
		return 4 + branchIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// len
		byte[] bb_1 = Utility.BigEndianInt2Byte(branchIdLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// branchId
		try {
			bb_1 = branchId.getBytes("utf-8");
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
		branchIdLen = Utility.BigEndianByte2Int(bb_1, bb_1.length);
		startPos += bb_1.length;

		bb_1 = new byte[branchIdLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			branchId = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
