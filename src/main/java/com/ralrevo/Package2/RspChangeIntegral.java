/*
 * Moves a response made of a result code and one length-prefixed UTF-8 string, newIntegral,
 * between the public fields and a byte array; getFieldLength gives 8 plus newIntegralLen.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspChangeIntegral extends Field
{
	public int rltCode;
	/**
	 * UTF-8 byte count of newIntegral. For the text 1500 it is 4, making the field 4+4+4 = 12
	 * bytes, and it must match the string before encoding.
	 */
	public int newIntegralLen;
	public String newIntegral;
	public RspChangeIntegral(short fieldID)
	{
		super(fieldID);
	
	}

	@Override
	public int getFieldLength()
	{
		return 4 + 4 + newIntegralLen;
	}

	@Override
	protected void SerializeData(byte[] dst, int startPos)
	{
		int cpyStartPos=startPos;
		byte[] tmp=null;
		tmp = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(newIntegralLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = newIntegral.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen)
	{
		int cpyStartPos=startPos;
		byte[] tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		rltCode= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		newIntegralLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		// Buffer sized by the decoded prefix; a negative value throws NegativeArraySizeException.
		tmp =new byte[newIntegralLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			newIntegral= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
}
