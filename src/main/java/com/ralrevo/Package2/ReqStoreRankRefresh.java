/*
 * Carries two ints, type and mark, as a fixed 8-byte body: type in the first four bytes and mark
 * in the next four.
 */
package com.ralrevo.Package2;

public class ReqStoreRankRefresh extends Field {

	public int type;
	public int mark;

	public ReqStoreRankRefresh(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// The size is fixed because both members are 4-byte ints with no length prefixes.
		return 8;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// type
		byte[] bb_1 = Utility.BigEndianInt2Byte(type);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// mark
		bb_1 = Utility.BigEndianInt2Byte(mark);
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
		type = Utility.BigEndianByte2Int(bb_1, bb_1.length);
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		mark = Utility.BigEndianByte2Int(bb_1, 4);
	}

}
