/*
 * Encodes an image comment as two fixed 4-byte big-endian integers, picId and score, followed by a
 * length-prefixed UTF-8 comment. The serializer, deserializer and getFieldLength share this order,
 * so the fixed 12 bytes always precede the text.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 提交互动体验图
 *
 */
public class ReqSubmitPicComment extends Field {
	
	public int       picId;
	public int       score;
	public int       commentLen;
	public String    comment;

	/**
	 * 构造字段对象并设定字段标识符
	 * 
	 * @param fieldID
	 */
	public ReqSubmitPicComment(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Three fixed ints plus the comment bytes; comment "ok" gives 12+2 = 14.
		return 4+4+4+commentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int pos= startPos;
		int i;
		
		//序列化PicId
		rlt = Utility.BigEndianInt2Byte(picId);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化Score
		rlt = Utility.BigEndianInt2Byte(score);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化commentLen
		rlt = Utility.BigEndianInt2Byte(commentLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化comment
		try {
			rlt = comment.getBytes("utf-8");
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
		
		//反序列化picId
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		picId = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		
		//反序列化score
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		score = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		
		//反序列化commentLen
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		commentLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		
		//反序列化comment
		rlt = new byte[commentLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			 comment = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
