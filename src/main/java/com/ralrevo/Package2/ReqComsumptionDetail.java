/*
 * Encodes and decodes one field holding an int mark and a member id stored as a length-prefixed
 * UTF-8 string. SerializeData writes mark, then memberidLen, then the id bytes from startPos, and
 * DeSerializeData reads them back in the same order. getFieldLength reports the size of those
 * writes when memberidLen holds the id's UTF-8 byte count.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**消费详情*/
public class ReqComsumptionDetail extends Field{

	public int mark;
	public int memberidLen;
	public String memberid;
	
	public ReqComsumptionDetail(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Two 4-byte ints plus the id bytes: memberid "abc" with memberidLen 3 gives 8+3 = 11
		// bytes, with the mark at offsets 0-3, the length at 4-7 and the id at 8-10.
		return 8+memberidLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		byte[] bMark = Utility.BigEndianInt2Byte(mark);
		// The increment recomputes tempPos as startPos+i after i grows, so the loop leaves tempPos
		// at startPos+4, where the length goes.
		for(int i = 0; i < bMark.length; i++, tempPos =startPos +i) 
			dstBuffer[tempPos] = bMark[i];
		byte[] bLen = Utility.BigEndianInt2Byte(memberidLen);
		for(int i = 0; i < bLen.length; i++, tempPos++) 
			dstBuffer[tempPos] = bLen[i];
		byte[] buffer = null;
		try {
			buffer = memberid.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this handler does not run in practice.
			e.printStackTrace();
		}
		for(int i = 0; i < buffer.length; i++, tempPos++)
			dstBuffer[tempPos] = buffer[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int tempPos = startPos;
		byte[] buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		this.mark = Utility.BigEndianByte2Int(buffer, buffer.length);
		buffer =  new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		this.memberidLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		// A negative length, or one longer than the bytes left in dst, is set to zero, so memberid
		// decodes as an empty string instead of reading past the end.
		if (memberidLen < 0 || memberidLen > dst.length - tempPos)
			this.memberidLen = 0;
		buffer =new byte[memberidLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
			buffer[i] = dst[tempPos];
		try {
			this.memberid = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
