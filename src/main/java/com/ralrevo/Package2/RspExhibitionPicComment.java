/*
 * Packs and unpacks a result code followed by four texts (picId, score, comment, time), each
 * written as a 4-byte length and then its UTF-8 bytes. SerializeData and DeSerializeData walk the
 * fields in that same order, so any change to one must be mirrored in the other. getFieldLength
 * derives the size from the *Len fields, which must match each string's encoded byte count before
 * serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspExhibitionPicComment extends Field {
	public int rltCode;
	/**
	 * This counts UTF-8 bytes, so a text such as "é" has length 2 though it is one character; the
	 * same applies to the other *Len fields.
	 */
	public int picIdLen;
	public String picId;
	public int scoreLen;
	public String score;
	public int commentLen;
	public String comment;
	public int timeLen;
	public String time;


	public RspExhibitionPicComment(short fieldID) {
		super(fieldID);
	}
	
	public int getFieldLength()
	{
		// The size is five 4-byte integers (rltCode plus four lengths) plus the text bytes; picId
		// "p1", score "5", comment "ok" and time "10:00" give 20 + 2 + 1 + 2 + 5 = 30.
		return 5*4+picIdLen+scoreLen+commentLen+timeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
		int i = 0;
		while ( i < rlt.length ) {
			dstBuffer[startPos+i] = rlt[i];
			i++;
		}
		// From here i is an absolute index into dstBuffer, and j advances it past each length and
		// text.
		i = startPos + i;
		rlt = Utility.BigEndianInt2Byte(picIdLen);
		int j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			// A null string throws NullPointerException here and in each getBytes call below.
			rlt = picId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}	
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(scoreLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = score.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(commentLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = comment.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
		i = i + j;
		rlt = Utility.BigEndianInt2Byte(timeLen);
		j = 0;
		while ( j < rlt.length ) {
			dstBuffer[i+j] = rlt[j];
			j++;
		}
		i = i + j;
		try {
			rlt = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		j = 0;
		while (j < rlt.length) {
			dstBuffer[i + j] = rlt[j];
			j++;
		}
	}
	
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] buf = new byte[4];
		int i = 0;
		while ( i < buf.length ) {
			buf[i] = dst[startPos+i];
			i++;
		}
		rltCode = Utility.BigEndianByte2Int(buf, 4);
		i = startPos+i;
		buf = new byte[4];
		int j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		picIdLen = Utility.BigEndianByte2Int(buf, 4);
		i = i+j;
		// A negative or overlong length read from dst makes the array creation or the copy loop
		// throw, which stops the read with the earlier fields already set.
		buf = new byte[picIdLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			picId = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		scoreLen = Utility.BigEndianByte2Int(buf, 4);
		i = i+j;
		buf = new byte[scoreLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			score = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		commentLen = Utility.BigEndianByte2Int(buf, 4);
		i = i+j;
		buf = new byte[commentLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			comment = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		i = i+j;
		buf = new byte[4];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		timeLen = Utility.BigEndianByte2Int(buf, 4);
		i = i+j;
		// time is the last piece; nothing follows it in the layout.
		buf = new byte[timeLen];
		j = 0;
		while ( j < buf.length ) {
			buf[j] = dst[i+j];
			j++;
		}
		try {
			time = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
	}

}
