/*
 * Carries a single int, reqId, as exactly 4 big-endian bytes: getFieldLength reports that fixed
 * size, SerializeData writes it at startPos, and DeSerializeData reads the same 4 bytes back into
 * reqId.
 */
package com.ralrevo.Package2;

public class ReqSynchronousMember extends Field {
	public ReqSynchronousMember(short fieldID) {
		super(fieldID);
	}

	public int reqId;

	@Override
	public int getFieldLength() {
		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// reqId
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.reqId);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// reqId
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.reqId = Utility.BigEndianByte2Int(buf, 4);
	}

}
