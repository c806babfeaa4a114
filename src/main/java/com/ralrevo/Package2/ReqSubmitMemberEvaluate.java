/*
 * Carries an evaluation request made of two UTF-8 strings, id and score, each written as a 4-byte
 * big-endian length followed by its bytes. SerializeData and DeSerializeData walk the same order
 * with a running position, and getFieldLength sums the same parts, so all three must change
 * together.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 用户评价报文
 *
 */
public class ReqSubmitMemberEvaluate extends Field {

	/**
	 * Must equal the UTF-8 byte count of id, not its character count, because the serializer
	 * writes the encoded bytes while the prefix and getFieldLength use this value.
	 */
	public int  idLen;
	public String id;
	public int scoreLen;
	public String score;
	/**
	 * 构造字段对象并设定字段标识符
	 * 
	 * @param fieldID
	 */
	public ReqSubmitMemberEvaluate(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Two 4-byte prefixes plus both payloads; for id "ab" and score "5" this gives 4+4+2+1 =
		// 11.
		return 4+4+idLen+scoreLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int pos= startPos;
		int i;
		
		//序列化id
		rlt = Utility.BigEndianInt2Byte(idLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化评价
		rlt = Utility.BigEndianInt2Byte(scoreLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = score.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] rlt = null;
		
		int i;
		int pos = startPos;
		
		//反序列化id
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		idLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		// The prefix just read sizes this copy, so a negative value fails the allocation and a
		// value past the end of dst fails the copy loop.
		rlt = new byte[idLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			id = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		
		//反序列化评价
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		scoreLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i; 
		
		rlt = new byte[scoreLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		try {
			score = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
