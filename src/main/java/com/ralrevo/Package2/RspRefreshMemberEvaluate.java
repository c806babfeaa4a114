/*
 * Encodes and decodes a member evaluation: a four-byte result code, then the member id and
 * evaluation text as length-prefixed UTF-8 strings, with integers big-endian. Both methods use the
 * same order, and SerializeData fills exactly getFieldLength bytes when the Len fields match the
 * encoded strings.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshMemberEvaluate extends Field {

//	Rlt_Code，确认码：4字节，网络序
	public int	rltCode;
//	会员id（+内容）
	public int idLen;
	public String id;
//	会员评价（+内容）
	public int titleLen;
	public String title;
	public RspRefreshMemberEvaluate(short fieldID) {
		super(fieldID);
	}

	/**
	 * Rejects negative values and lengths larger than the bytes left after startPos, before they
	 * size an array.
	 */
	private static int checkedLength(byte[] srcBuffer, int startPos, int len) {
		if (len < 0 || startPos < 0 || len > srcBuffer.length - startPos) {
			throw new IndexOutOfBoundsException("invalid length: " + len);
		}
		return len;
	}

	@Override
	public int getFieldLength() {
		// 12 is three four-byte integers (rltCode, idLen, titleLen). A 5-byte id and a 30-byte
		// title give 12 + 35 = 47.
		return  12 + idLen + titleLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int offset = 0;
		byte[] selfBuf = Utility.BigEndianInt2Byte(rltCode);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		selfBuf = Utility.BigEndianInt2Byte(idLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			// id and title must be non-null. idLen and titleLen must equal their UTF-8 byte
			// counts, or the written span differs from getFieldLength.
			selfBuf = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		selfBuf = Utility.BigEndianInt2Byte(titleLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			selfBuf = title.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		byte[] selfBuf = new byte[4];
		int offset = 0;
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.rltCode = Utility.BigEndianByte2Int(selfBuf,4);
//		会员id（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.idLen = Utility.BigEndianByte2Int(selfBuf,4);
		// The id length read from the stream is bounds-checked before it sizes the array.
		selfBuf = new byte[checkedLength(srcBuffer, startPos, idLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.id = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		会员评价（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.titleLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.titleLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		// The title is the last part, so startPos is not moved after its bytes.
		try {
			this.title= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
