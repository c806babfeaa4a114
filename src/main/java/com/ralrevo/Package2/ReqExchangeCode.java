/*
 * Encodes and decodes a field carrying one code string, written as a 4-byte length followed by the
 * code's UTF-8 bytes and read back in that order. getFieldLength reports 4+codeLen, so codeLen
 * must hold the UTF-8 byte count of code.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqExchangeCode extends Field {
	public int codeLen;
    public String code;

	public ReqExchangeCode(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return 4+codeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		byte[] byteValue = null;
		//codelen
		byteValue = Utility.BigEndianInt2Byte(codeLen);
		int tempPos = startPos;
		for(int i = 0; i < byteValue.length; i++, tempPos++)
		{
			dstBuffer[tempPos] = byteValue[i];
		}
		//codeValue
		try {
			byte[] buffer = code.getBytes("utf-8");
			for(int i = 0; i < buffer.length; i++, tempPos++)
			{
				dstBuffer[tempPos] = buffer[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		
		//解析codeLen
		int tempPos = startPos;
		byte[] buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		
		this.codeLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		// The decoded length sizes the array as read, so zero gives an empty code. A negative
		// value throws NegativeArraySizeException, and a value larger than the bytes left in dst
		// ends in ArrayIndexOutOfBoundsException.
		buffer = new byte[codeLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		try {
			this.code = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
			
	}

}
