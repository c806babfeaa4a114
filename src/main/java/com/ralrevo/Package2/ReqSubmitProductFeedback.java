/*
 * Holds a product feedback request of two UTF-8 strings, a feedback id and a question, each stored
 * as a 4-byte big-endian length followed by its bytes. SerializeData and DeSerializeData use the
 * same order with a moving cursor, and getFieldLength adds both prefixes and payloads.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 商品反馈保存报文
 *
 */
public class ReqSubmitProductFeedback extends Field {

	public int       fbIdLen;
	public String    fbId;
	public int       questionLen;
	public String    question;
	/**
	 * 构造字段对象并设定字段标识符
	 * 
	 * @param fieldID
	 */
	public ReqSubmitProductFeedback(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For fbId "F1" and question "破损" (6 UTF-8 bytes) this is 4+2+4+6 = 16.
		return 4 + fbIdLen
			  +4 + questionLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int pos= startPos;
		int i;
		
		//序列化反馈ID
		rlt = Utility.BigEndianInt2Byte(fbIdLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			// fbId must be non-null, because getBytes is called on it directly.
			rlt = fbId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化问题
		rlt = Utility.BigEndianInt2Byte(questionLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = question.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] rlt = null;
		
		int i;
		int pos = startPos;
		
		//反序列化反馈ID
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		// rlt.length is 4 here, so this reads the same width as the question prefix below.
		fbIdLen = Utility.BigEndianByte2Int(rlt, rlt.length);
		pos += i;
				
		rlt = new byte[fbIdLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			fbId = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		
		//反序列化问题
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		questionLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		// The question is read last, so its prefix is the only bound on how far into dst the copy
		// reaches.
		rlt = new byte[questionLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			question = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
