/*
 * Converts a response holding a result code, three length-prefixed UTF-8 strings and a closing
 * integer to and from bytes. SerializeData writes rltCode, nameLen, name, dateLen, date, idLen, id
 * and newMark from startPos onward. DeSerializeData reads that layout back into the public fields,
 * and getFieldLength gives its size from the length fields.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspBossManagerLog extends Field
{

	public int rltCode;
	/**
	 * UTF-8 byte count of name, which getFieldLength and the decoder both rely on; dateLen and
	 * idLen play the same role for date and id.
	 */
	public int nameLen;
	public String name;
	public int dateLen;
	public String date;
	public int idLen;
	public String id;
	public int newMark;
	
	public RspBossManagerLog(short fieldID)
	{
		super(fieldID);
	}

	@Override
	public int getFieldLength()
	{
		// The sum covers the 4-byte slots for rltCode, newMark and the three prefixes, plus the
		// strings. With nameLen 6, dateLen 10 and idLen 3 the size is 4+4+6+4+10+4+3+4 = 39.
		return 4 + 4 + nameLen + 4 + dateLen + 4 + idLen + 4;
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
		tmp = Utility.BigEndianInt2Byte(nameLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			// Copies as many bytes as name encodes to, not nameLen. The two must agree, or later
			// fields and the reported size drift apart. A null name throws NullPointerException.
			tmp = name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(dateLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = date.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(idLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(newMark);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen)
	{
		// Each string buffer is sized from the prefix just decoded, so the cursor step after it
		// equals that prefix and lands on the next one.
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
		nameLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[nameLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			name= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		dateLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[dateLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			date= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		idLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[idLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			id= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		newMark= Utility.BigEndianByte2Int(tmp, 4);
	}
}
