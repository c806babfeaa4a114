/*
 * Encodes and decodes a reply carrying a 32-bit result code and one length-prefixed UTF-8 string:
 * 8 bytes of big-endian integers followed by newIntegralLen string bytes. SerializeData and
 * DeSerializeData walk the same order, and getFieldLength counts the same parts.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*
 * 会员积分兑换商品返回包
 */

public class RspIntegralExchangeProduct extends Field {

	public int rltCode;
	public int newIntegralLen;
	public String newIntegral;
	
	public RspIntegralExchangeProduct(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For example "120" with newIntegralLen 3 gives 4 + 4 + 3 = 11 bytes; the length must be
		// the UTF-8 byte count of newIntegral.
		return 4 + 4 + this.newIntegralLen;
	}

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
		rlt = Utility.BigEndianInt2Byte(this.newIntegralLen);
		for (i = 0; i < rlt.length; i++) {
			dstBuffer[startOffset + i] = rlt[i];
		}
		
		startOffset += i;
		try {
			rlt = newIntegral.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
		this.rltCode = Utility.BigEndianByte2Int(rlt, 4);
	
		startOffset += rlt.length;
		rlt = new byte[4];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		this.newIntegralLen = Utility.BigEndianByte2Int(rlt, 4);
		
		startOffset += rlt.length;
		// The decoded length sizes the buffer, so 0 yields an empty string and a negative value
		// throws NegativeArraySizeException.
		rlt = new byte[this.newIntegralLen];
		for (int i = 0; i < rlt.length; i++) {
			rlt[i] = dst[startOffset + i];
		}
		try {
			this.newIntegral = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
