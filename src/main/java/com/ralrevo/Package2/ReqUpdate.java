/*
 * Carries a single int, version, as exactly 4 big-endian bytes: getFieldLength reports that fixed
 * size, SerializeData writes it at startPos, and DeSerializeData reads it back.
 */
package com.ralrevo.Package2;

public class ReqUpdate extends Field {
	public ReqUpdate(short fieldID) {
		super(fieldID);
	}

	public int version;

	@Override
	public int getFieldLength() {
		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// version
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(version);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// version
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.version = Utility.BigEndianByte2Int(buf, 4);
	}

}
