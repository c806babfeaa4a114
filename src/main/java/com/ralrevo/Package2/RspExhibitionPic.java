/*
 * Holds one integer result code in a fixed 4-byte field, which SerializeData writes at startPos
 * and DeSerializeData reads back from the same four bytes.
 */
package com.ralrevo.Package2;

public class RspExhibitionPic extends Field {
	public int rltCode;

	public RspExhibitionPic(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// The size never depends on the value of rltCode.
		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
		int i = 0;
		while ( i < rlt.length ) {
			dstBuffer[startPos+i] = rlt[i];
			i++;
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] buf = new byte[4];
		int i = 0;
		while ( i < buf.length ) {
			buf[i] = dst[startPos+i];
			i++;
		}
		rltCode = Utility.BigEndianByte2Int(buf, 4);
	}

}
