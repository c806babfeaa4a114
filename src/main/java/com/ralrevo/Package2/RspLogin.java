/*
 * Encodes and decodes a login reply: a 32-bit result code, three UTF-8 strings each preceded by
 * its byte length, and a final 32-bit integer, all integers big-endian. getFieldLength sizes the
 * record from the stored lengths, SerializeData writes the members in that order, and
 * DeSerializeData reads them back in the same order, so each string's length is decoded before its
 * bytes are taken.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*
 * 登陆返回包
 */

public class RspLogin extends Field {

	public int rltCode;
	public int nodeIdLen;
	public String nodeId;
	public int validationCodeLen;
	public String validationCode;
	public int storeNameLen;
	public String storeName;
	public int nodeType;

	public RspLogin(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// The first slot is written and read as a 4-byte integer, matching 2 + 2; the total is 20
		// bytes plus the three string lengths, e.g. a 3-byte nodeId, a 6-byte validation code and
		// a 9-byte store name give 20 + 3 + 6 + 9 = 38.
		return 2 + 2 
				+ 4 + nodeIdLen
				+ 4 + validationCodeLen
				+ 4 + storeNameLen
				+ 4;
	}

	/**
	 * dstBuffer needs getFieldLength() bytes free from startPos; each loop leaves i at the copied
	 * length, which startOffset then skips.
	 */
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {

		byte[] rlt = null;
		int startOffset = startPos;

		rlt = Utility.BigEndianInt2Byte(rltCode);
		int i = 0;
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}

		startOffset += i;
		// nodeIdLen is written as given, not computed from nodeId, so it must equal nodeId's UTF-8
		// byte count or the later members, down to nodeType, shift to wrong offsets.
		rlt = Utility.BigEndianInt2Byte(nodeIdLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.validationCodeLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = validationCode.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.storeNameLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = storeName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		rlt = Utility.BigEndianInt2Byte(this.nodeType);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {

		byte[] rlt = null;
		int startOffset = startPos;

		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.rltCode = Utility.BigEndianByte2Int(rlt, rlt.length);

		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.nodeIdLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += rlt.length;
		// A zero length yields an empty string; a negative one throws NegativeArraySizeException,
		// and a length running past the data throws ArrayIndexOutOfBoundsException.
		rlt = new byte[this.nodeIdLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.nodeId = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.validationCodeLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += rlt.length;
		rlt = new byte[this.validationCodeLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.validationCode = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.storeNameLen = Utility.BigEndianByte2Int(rlt, 4);

		startOffset += rlt.length;
		rlt = new byte[this.storeNameLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.storeName = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.nodeType = Utility.BigEndianByte2Int(rlt, 4);
	}

}
