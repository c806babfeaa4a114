/*
 * Carries a single result code as a four-byte big-endian field: getFieldLength is fixed at 4,
 * SerializeData writes rltCode at startPos and DeSerializeData reads it back from the same offset.
 */
package com.ralrevo.Package2;

public class RspModifyPassword extends Field {

	public RspModifyPassword(short fieldID) {
		super(fieldID);
	}


	public int rltCode;
	
	@Override
	public int getFieldLength() {
		return 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] bytes = Utility.BigEndianInt2Byte(rltCode);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[startPos + i] = bytes[i];
		}
		
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		byte[] bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[startPos + i];
		}
		rltCode = Utility.BigEndianByte2Int(bytes,4);
	}

}
