/*
 * Encodes a branch id string followed by two int ids, notice and then area: a length prefix, the
 * branch id's UTF-8 bytes, noticeId, then areaId. getFieldLength adds the 4-byte prefix,
 * branchIdLen and 8 bytes for the two ints. SerializeData writes this layout at startPos, and
 * DeSerializeData reads it back part by part, advancing a cursor past each one. If only one side
 * swapped the order of noticeId and areaId, their values would be exchanged.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqNotifyField extends Field {

	/**
	 * UTF-8 byte count of branchId; set it before serializing.
	 */
	public int branchIdLen;
	public String branchId;// (商家网点)
	public int noticeId;// (公告ID)
	public int areaId;// (小区ID)

	public ReqNotifyField(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Example: branchId "B01" gives 4 + 3 + 8 = 15 bytes, with noticeId at offset 7 and areaId
		// at 11.
		return 4 + branchIdLen + 8;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(branchIdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = branchId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		srcBuffer = Utility.BigEndianInt2Byte(noticeId);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		srcBuffer = Utility.BigEndianInt2Byte(areaId);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];

	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		byte[] dstBuffer = null;
		int i = 0;
		int srcBufferStartPos = startPos;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.branchIdLen = Utility.BigEndianByte2Int(dstBuffer, dstBuffer.length);
		srcBufferStartPos += i;

		dstBuffer = new byte[branchIdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			branchId = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Moves past the branch id bytes so that both ints are read from the right offsets.
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < 4; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.noticeId = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < 4; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.areaId = Utility.BigEndianByte2Int(dstBuffer, 4);
	}

}
