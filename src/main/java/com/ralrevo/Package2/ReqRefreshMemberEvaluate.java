/*
 * Sends one int, reqId, as a fixed 4-byte field: SerializeData writes it at startPos, and
 * DeSerializeData decodes the same 4 bytes back into reqId.
 */
package com.ralrevo.Package2;

public class ReqRefreshMemberEvaluate extends Field {

	public int reqId;// 用户id

	public ReqRefreshMemberEvaluate(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(reqId);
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
		// Reads exactly 4 bytes from startPos, so srcBuffer needs at least startPos + 4 bytes.
		this.reqId = Utility.BigEndianByte2Int(dstBuffer, 4);
	}
}
