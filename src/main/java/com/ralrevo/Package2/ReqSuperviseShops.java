/*
 * Carries a single int, mark, as exactly 4 big-endian bytes: getFieldLength reports that fixed
 * size, SerializeData writes it at startPos, and DeSerializeData reads it back from the same
 * offset.
 */
package com.ralrevo.Package2;

public class ReqSuperviseShops extends Field {
	public ReqSuperviseShops(short fieldID) {
		super(fieldID);
	}

	public int mark;

	@Override
	public int getFieldLength() {

		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// mark
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(mark);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// mark
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.mark = Utility.BigEndianByte2Int(buf, 4);
	}

}
