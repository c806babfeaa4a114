/*
 * Encodes and decodes one response record as a flat byte layout: a result code, four UTF-8 strings
 * each preceded by its byte count, and a trailing integer. getFieldLength gives the body size from
 * the stored length fields. SerializeData writes the fields in that order into a caller-supplied
 * array from startPos, and DeSerializeData reads them back in the same order into the public
 * fields. The length fields must match the encoded strings before serializing, because the write
 * cursor follows the encoded bytes while the size comes from the length fields.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspAd extends Field {

	public int rltCode;
	/**
	 * Byte count of picPath in UTF-8, not its character count; DeSerializeData sets it from the
	 * data, and it must match picPath before encoding. adNameLen, linkLen and strTimeLen follow
	 * the same rule for their strings.
	 */
	public int picPathLen;
	public String picPath;
	public int adNameLen;
	public String adName;
	public int linkLen;
	public String link;
	public  int strTimeLen;
	public String strTime;
	public int adNum;
	
	public RspAd(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Five 4-byte integers plus the string bytes: for picPathLen 5, adNameLen 2, linkLen 0 and
		// strTimeLen 5 this is 4+4+5+4+2+4+0+4+5+4 = 36. A record filled by DeSerializeData
		// reports the size it was read from.
		return 4 + 4+ picPathLen+ 4 +adNameLen + 4 +linkLen + 4 +strTimeLen + 4;
	}

	@Override
	protected void SerializeData(byte[] dst, int startPos) {
		// Write cursor. Each block advances it by the bytes just copied, so a string whose UTF-8
		// length differs from its Len field shifts every later field. dst needs room from startPos
		// onward, or a copy throws ArrayIndexOutOfBoundsException.
		int cpyStartPos=startPos;
		byte[] tmp=null;
		tmp = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(picPathLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			// A null picPath throws NullPointerException here. UTF-8 is a charset every Java
			// platform supports, so the catch is not reached.
			tmp = picPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(adNameLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = adName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(linkLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = link.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(strTimeLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = strTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(adNum);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// Reads in the order SerializeData writes. Each 4-byte length is decoded before the buffer
		// for its string is allocated, so the cursor lands on the next length prefix. A negative
		// length makes new byte[] throw NegativeArraySizeException, and one past the end of dst
		// throws ArrayIndexOutOfBoundsException.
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
		picPathLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[picPathLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			picPath= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		adNameLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[adNameLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			adName= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		linkLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[linkLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			link= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		strTimeLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[strTimeLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			strTime= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		adNum= Utility.BigEndianByte2Int(tmp, 4);
	}

}
