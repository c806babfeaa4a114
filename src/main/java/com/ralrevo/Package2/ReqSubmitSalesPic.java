/*
 * Submits a sales picture: a UTF-8 sales id and file name, the raw picture bytes, and a trailing
 * 4-byte picture type, with each variable part preceded by a 4-byte big-endian length.
 * Serialization writes the four parts in that order. Deserialization reads them back the same way,
 * but checks each length first and stops early when it cannot fit. getFieldLength counts three
 * prefixes, the payloads, and the type's 4 bytes.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * App提交商品对应的图片
 *
 */
public class ReqSubmitSalesPic extends Field {
	public int       salesIdLen;
	public String    salesId;	
	
	public int       fileNameLen;
	public String    fileName;	
	
	public int       picContentLen;
	public byte[]    picContentBuf  ;
	
	/**
	 * Fixed-width int, written last with no length prefix.
	 */
	public int       picType;
	/**
	 * 构造字段对象并设定字段标识符
	 * 
	 * @param fieldID
	 */
	public ReqSubmitSalesPic(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		return  4+salesIdLen
				+4+fileNameLen
				+4+picContentLen
				+4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int pos= startPos;
		int i;
		
		//序列化salesId
		rlt = Utility.BigEndianInt2Byte(salesIdLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = salesId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化fileName
		rlt = Utility.BigEndianInt2Byte(fileNameLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = fileName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		//序列化picContentLen
		rlt = Utility.BigEndianInt2Byte(picContentLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		// Copied raw with no encoding, so picContentLen must equal picContentBuf.length.
		rlt=picContentBuf;
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化图片类型
		rlt = Utility.BigEndianInt2Byte(picType);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] rlt = null;
		
		int i;
		int pos = startPos;
		
		//反序列化salesId
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		salesIdLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		// The extra 4 keeps room for the next 4-byte read; with dst.length 20 and pos 4, a length
		// of 13 exceeds 12 and the method returns. That early return leaves the string and every
		// later field as they were before the call, while the length field already holds the new
		// value.
		if (salesIdLen < 0 || salesIdLen > dst.length - pos - 4)
			return;
		
		rlt = new byte[salesIdLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			 salesId = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化fileName
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		fileNameLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		if (fileNameLen < 0 || fileNameLen > dst.length - pos - 4)
			return;
		
		rlt = new byte[fileNameLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			 fileName = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化图片
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		picContentLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		if (picContentLen < 0 || picContentLen > dst.length - pos - 4)
			return;
		
		rlt = new byte[picContentLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		// The picture lands in a fresh array, separate from dst.
		picContentBuf = rlt;
		pos += i;
		
		//反序列化图片类型
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		// picType needs no bounds check, since the check on picContentLen already reserved its 4
		// bytes.
		picType = Utility.BigEndianByte2Int(rlt, 4);
	}

}
