/*
 * Serializes and parses a catalog entry made of five UTF-8 strings, each stored as a four-byte
 * length followed by its bytes, with no result code or trailing integer. The write and read
 * methods walk the same sequence with a running cursor from startPos: catalogId, parentId,
 * catalogName, menuId, sort. getFieldLength sums the prefixes and the stored lengths. Because the
 * decoder sets every Len field from the data, a decoded entry reports the size it occupied.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspCatalog extends Field
{
	/**
	 * Byte count of catalogId in UTF-8. Each Len field must equal the encoded length of its string
	 * before SerializeData, since the size comes from these fields and the cursor from the encoded
	 * bytes.
	 */
	public int catalogIdLen;
	public String catalogId;
	public int parentIdLen;
	public String parentId;
	public int catalogNameLen;
	public String catalogName;
	public int menuIdLen;
	public String menuId;
	public int sortLen;
	public String sort;
	public RspCatalog(short fieldID)
	{
		super(fieldID);
	}

	@Override
	public int getFieldLength()
	{
		// Twenty bytes of prefixes plus the strings: all five empty gives 20, and lengths 2, 1, 9,
		// 2 and 1 give 20 + 15 = 35.
		return 4 + catalogIdLen + 4 + parentIdLen + 4 + catalogNameLen + 4 + menuIdLen + 4 + sortLen;
	}

	@Override
	protected void SerializeData(byte[] dst, int startPos)
	{
		// Cursor into dst. dst must hold getFieldLength bytes after startPos, or a copy throws
		// ArrayIndexOutOfBoundsException.
		int cpyStartPos=startPos;
		byte[] tmp=null;
		tmp = Utility.BigEndianInt2Byte(catalogIdLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = catalogId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(parentIdLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = parentId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(catalogNameLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = catalogName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(menuIdLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			tmp = menuId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		tmp = Utility.BigEndianInt2Byte(sortLen);
		for (int i = 0; i < tmp.length; i++) {
			dst[cpyStartPos + i] = tmp[i];
		}
		cpyStartPos+=tmp.length;
		try {
			// Last block, so the cursor is not advanced afterwards. A null in any of the five
			// strings throws NullPointerException at its getBytes call.
			tmp = sort.getBytes("utf-8");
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
		// Each prefix is decoded before its buffer is allocated, so the order must match
		// SerializeData. A negative prefix makes new byte[] throw NegativeArraySizeException, and
		// one that runs past dst throws ArrayIndexOutOfBoundsException.
		int cpyStartPos=startPos;
		byte[] tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		catalogIdLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[catalogIdLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			catalogId= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		parentIdLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[parentIdLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			parentId= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		catalogNameLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[catalogNameLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			catalogName= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		menuIdLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[menuIdLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			menuId= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		cpyStartPos+= tmp.length;
		
		tmp =new byte[4];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		sortLen= Utility.BigEndianByte2Int(tmp, 4);
		cpyStartPos+=4;
		tmp =new byte[sortLen];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = dst[cpyStartPos + i];
		}
		try {
			sort= new String(tmp,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
}
