/*
 * Carries only a result code, written and read as one 4-byte integer at the start position of a
 * Field buffer; getFieldLength reports exactly those 4 bytes, and no position update follows
 * because nothing comes after it.
 */
package com.ralrevo.Package2;

public class RspPostRead extends Field{

	/*
	 * 响应码
	 */
	public int rltCode;
	public RspPostRead(short fieldID) {
		super(fieldID);
	}
	@Override
	public int getFieldLength() {
		return 4;
	}
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] src = null;
		int pos = startPos;
		src = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}				
	}
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] src = null;
		int pos = startPos;
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		rltCode = Utility.BigEndianByte2Int(src, 4);
	}

}
