/*
 * Handles a general operation response made of a code and a length-prefixed UTF-8 description,
 * with both the code and the length held as shorts.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*

接口响应，通用
unsigned short optCode;
unsigned short	optDespLen;
unsigned char	optDesp[optDespLen];

*/

public class RspNotification extends Field {

	public RspNotification(short fieldID) {
		super(fieldID);
	}
	
	public short optCode;
	public short    optDespLen;
	public String	optDesp;
	
	@Override
	public int getFieldLength() {
		// 4 is two two-byte values; a 10-byte description gives 14.
		return 4 + optDespLen;
	}
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int index = startPos;
		byte[] bytes = Utility.BigEndianInt2Byte(optCode);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(optDespLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			// optDesp must be non-null, or getBytes throws NullPointerException.
			bytes = optDesp.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
	}
	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		int index = startPos;
		byte[] bytes = new byte[2];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		// Two bytes are read and cast to short, so any value from 32768 upward comes out negative.
		optCode = (short)Utility.BigEndianByte2Int(bytes,2);
		
		bytes = new byte[2];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		optDespLen = (short)Utility.BigEndianByte2Int(bytes,2);
		
		// A negative optDespLen, such as a raw 40000 turned into -25536 by the cast above, makes
		// this allocation throw NegativeArraySizeException.
		bytes = new byte[optDespLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		// optDesp ends the record, so index is not advanced.
		try {
			optDesp = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
