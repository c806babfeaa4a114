/*
 * Encodes and decodes an integral item: a four-byte result code followed by three length-prefixed
 * UTF-8 strings for name, integral value and id. All integers are big-endian. getFieldLength is
 * four integers plus the three byte counts, SerializeData writes that span, and DeSerializeData
 * reads it back in the same order. The integral value travels as text rather than as a number.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshIntegralItem extends Field{
//	Rlt_code
	public int rltCode;
//	积分名称（+内容）
	public int nameLen;
	public String name;
//	积分（+内容）
	public int	integralLen;
	public String integral;
//	ID 3 4字节+N字节字符串
	public int	idLen;
	public String id;
	public RspRefreshIntegralItem(short fieldID) {
		super(fieldID);
	}

	/**
	 * Rejects a negative length, a negative start, or a length beyond the bytes remaining after
	 * startPos.
	 */
	private static int checkedLength(byte[] srcBuffer, int startPos, int len) {
		if (len < 0 || startPos < 0 || len > srcBuffer.length - startPos) {
			throw new IndexOutOfBoundsException("invalid length: " + len);
		}
		return len;
	}

	@Override
	public int getFieldLength() {
		// Four integers give 16. A 6-byte name, "120" (3 bytes) and an 8-byte id give 16 + 17 =
		// 33.
		return  4*4 + nameLen + integralLen +idLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
//		Rlt_code
		int offset = 0;
		// rltCode is written as a bare integer with no content following it.
		byte[] selfBuf = Utility.BigEndianInt2Byte(rltCode);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		积分名称（+内容）
		selfBuf = Utility.BigEndianInt2Byte(nameLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			// name, integral and id must be non-null. Each Len field must be set to its string's
			// UTF-8 byte count before this call, because prefixes and content are written
			// independently.
			selfBuf = name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		积分（+内容）
		selfBuf = Utility.BigEndianInt2Byte(integralLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = integral.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		ID 3 4字节+N字节字符串
		selfBuf = Utility.BigEndianInt2Byte(idLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
//		Rlt_code
		byte[] selfBuf = new byte[4];
		int offset = 0;
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.rltCode = Utility.BigEndianByte2Int(selfBuf,4);
//		积分名称（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.nameLen = Utility.BigEndianByte2Int(selfBuf,4);
		// A negative nameLen, or one longer than what remains in srcBuffer, throws before the
		// array is created.
		selfBuf = new byte[checkedLength(srcBuffer, startPos, nameLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.name = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		积分（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.integralLen= Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.integralLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.integral= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		ID 3 4字节+N字节字符串
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.idLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.idLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		// id ends the layout, so startPos is not advanced after its bytes.
		try {
			this.id= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
