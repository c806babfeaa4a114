/*
 * Encodes and decodes a field holding a member id, as a 4-byte length followed by its UTF-8 bytes.
 * Serialization and deserialization use the same order from startPos. getFieldLength returns 4
 * plus memberIdLen, so memberIdLen must equal the id's encoded byte count.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqMemberIntegralDetail extends Field {

	public int memberIdLen;
	public String memberId;

	public ReqMemberIntegralDetail(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For example, memberId "1001" with memberIdLen 4 takes 8 bytes.
		return 4+memberIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		byte[] bMemberIdLen = Utility.BigEndianInt2Byte(memberIdLen);
		for (int i = 0; i < bMemberIdLen.length; i++, tempPos++)
			dstBuffer[tempPos] = bMemberIdLen[i];
		byte[] buffer = null;
		try {
			buffer = memberId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buffer.length; i++, tempPos++)
			dstBuffer[tempPos] = buffer[i];

	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// memberIdLen

		int tempPos = startPos;
		byte[] bMemberIdLen = new byte[4];
		for (int i = 0; i < bMemberIdLen.length; i++, tempPos++) {
			bMemberIdLen[i] = dst[tempPos];
		}
		memberIdLen = Utility.BigEndianByte2Int(bMemberIdLen,
				bMemberIdLen.length);
		// memberId
		byte[] bMemberId = new byte[memberIdLen];
		for (int i = 0; i < bMemberId.length; i++, tempPos++) {
			bMemberId[i] = dst[tempPos];
		}
		try {
			memberId = new String(bMemberId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
