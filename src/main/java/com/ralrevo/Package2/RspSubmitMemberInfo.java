/*
 * Handles a reply made of one 4-byte result code: getFieldLength returns 4, SerializeData writes
 * rltCode at startPos, and DeSerializeData restores it from those four bytes.
 */
package com.ralrevo.Package2;

public class RspSubmitMemberInfo  extends Field {
	public int rltCode;
	
	public RspSubmitMemberInfo(short fieldID) {
		super(fieldID);
		
		
	}

	@Override
	public int getFieldLength() {
		int len = 4;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int index = startPos;
		int i = 0;
		
		byte[] rltCodeByData = Utility.BigEndianInt2Byte(rltCode);
		for (i = 0; i < rltCodeByData.length; i++) {
			dstBuffer[index + i] = rltCodeByData[i];
		}

	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int index = startPos;

		int len = 0;

		len = 4;
		// dst must have four bytes from startPos; fieldLen is ignored.
		byte[] rltCodeByData = new byte[len];
		for (int i = 0; i < rltCodeByData.length; i++) {
			rltCodeByData[i] = dst[index + i];
		}
		this.rltCode = Utility.BigEndianByte2Int(rltCodeByData,
				rltCodeByData.length);

	
	}
}
