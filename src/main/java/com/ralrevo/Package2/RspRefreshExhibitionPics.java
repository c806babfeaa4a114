/*
 * Encodes and decodes one picture record made of an id, a time string, a picture block, a picture
 * type, a score and a comment. The time string, picture block and comment are each
 * length-prefixed, and all integers are four big-endian bytes. The time and comment are UTF-8
 * text, while the picture block is copied as raw bytes with no text decoding. getFieldLength adds
 * six integers to the three content lengths. SerializeData writes that span in this order, and
 * DeSerializeData reads it back in the same order.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshExhibitionPics extends Field{
//	图片id
	public int id;
//	时间（+内容）
	public int timeLen;
	public String time;
//	图片内容（+内容）
	public int picContentLen;
	public byte[] picContentBuf;
//	图片类型
	public int	picType;
//	评分
	public int score;
//	评论（+内容）
	public int commentLen;
	public String comment;
	public RspRefreshExhibitionPics(short fieldID) {
		super(fieldID);
	}

	/**
	 * Rejects a negative length, a negative start, or a length longer than the bytes left after
	 * startPos, before any array is sized.
	 */
	private static int checkedLength(byte[] srcBuffer, int startPos, int len) {
		if (len < 0 || startPos < 0 || len > srcBuffer.length - startPos) {
			throw new IndexOutOfBoundsException("invalid length: " + len);
		}
		return len;
	}

	@Override
	public int getFieldLength() {
		// Six four-byte integers give 24. For example, timeLen 19, picContentLen 1000 and
		// commentLen 6 give 24 + 1025 = 1049.
		return  6*4 + timeLen + picContentLen + commentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
//		图片id
		int offset = 0;
		byte[] selfBuf = Utility.BigEndianInt2Byte(id);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		时间（+内容）
		selfBuf = Utility.BigEndianInt2Byte(timeLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			// time must be non-null, and timeLen must equal its UTF-8 byte count, or the span
			// written differs from getFieldLength.
			selfBuf = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		图片内容（+内容）
		selfBuf = Utility.BigEndianInt2Byte(picContentLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		// picContentBuf is written whole, not cut to picContentLen, so picContentLen must equal
		// picContentBuf.length. A null buffer throws NullPointerException at its length.
		selfBuf = picContentBuf;
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		图片类型
		selfBuf = Utility.BigEndianInt2Byte(picType);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		评分
		selfBuf = Utility.BigEndianInt2Byte(score);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
//		评论（+内容）
		selfBuf = Utility.BigEndianInt2Byte(commentLen);
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
		startPos += offset;
		try {
			// comment follows the same rule as time: non-null, with commentLen set to its UTF-8
			// byte count.
			selfBuf = comment.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for ( offset =0; offset < selfBuf.length; offset ++){
			dstBuffer[startPos+offset] = selfBuf[offset];
		}
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
//		图片id
		byte[] selfBuf = new byte[4];
		int offset = 0;
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.id = Utility.BigEndianByte2Int(selfBuf,4);
//		时间（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.timeLen = Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.timeLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		try {
			this.time = new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
//		图片内容（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.picContentLen = Utility.BigEndianByte2Int(selfBuf,4);
		// The picture prefix alone decides how large an array is allocated, so it is checked
		// against the bytes actually present.
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.picContentLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos += offset;
		// The field gets the freshly allocated copy, so later changes to srcBuffer do not reach
		// it.
		picContentBuf = selfBuf;
//		图片类型
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.picType = Utility.BigEndianByte2Int(selfBuf,4);
//		评分
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.score= Utility.BigEndianByte2Int(selfBuf,4);
//		评论（+内容）
		selfBuf = new byte[4];
		for ( offset =0; offset < selfBuf.length; offset ++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		startPos +=offset;
		this.commentLen= Utility.BigEndianByte2Int(selfBuf,4);
		selfBuf = new byte[checkedLength(srcBuffer, startPos, this.commentLen)];
		for (offset = 0; offset < selfBuf.length; offset++){
			selfBuf[offset] = srcBuffer[startPos+offset];
		}
		// The comment is the final part, so startPos is not advanced after its bytes.
		try {
			this.comment= new String(selfBuf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
