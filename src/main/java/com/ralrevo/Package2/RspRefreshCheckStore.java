/*
 * Holds a response with a result code and five UTF-8 texts, and converts it to and from a byte
 * buffer as a Field. Every text is preceded by a 4-byte byte count, giving the order code,
 * checkId, parentId, title, level, score. SerializeData writes the counts from the length fields
 * and the bytes from the strings. DeSerializeData reads each count and then uses it to size the
 * next text, so one running position ties every part to the one before it.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshCheckStore extends Field{
	
	/*
	 * 响应码
	 */
	public int rltCode;
	/*
	 * 检查标识长度
	 */
	public int checkIdLen;
	/*
	 * 检查标识
	 */
	public String checkId;
	/*
	 * 父标识长度
	 */
	public int parentIdLen;
	/*
	 * 父标识
	 */
	public String parentId;
	/*
	 * 题目
	 */
	public int titleLen;
	public String title;
	/*
	 * 等级
	 */
	public int levelLen;
	public String level;
	/*
	 * 分数
	 */
	public int scoreLen;
	public String score;
	public RspRefreshCheckStore(short fieldID) {
		super(fieldID);
	}
	@Override
	public int getFieldLength() {
		// Six 4-byte integers, the result code and five counts, give 6 * 4 = 24, plus the text
		// bytes; with checkId "c1", parentId "p", title "abc", level "A" and score "90" that is 24
		// + 2 + 1 + 3 + 1 + 2 = 33.
		return 6 * 4 + checkIdLen + parentIdLen + titleLen + levelLen + scoreLen;
	}
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] src = null;
		int pos = startPos;
		src = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		// Each count is written from its length field rather than computed from the string, so the
		// caller must set it to the string's UTF-8 byte count before serializing.
		src = Utility.BigEndianInt2Byte(checkIdLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = checkId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		// Advancing by the encoded length keeps each following count right after its text; for
		// checkId "c1" the parent count starts 10 bytes past startPos.
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(parentIdLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = parentId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(titleLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = title.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(levelLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = level.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		src = Utility.BigEndianInt2Byte(scoreLen);
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
		pos = pos + src.length;
		
		try {
			src = score.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < src.length; i++) {
			dstBuffer[pos + i] = src[i];
		}
	}
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] src = null;
		int pos = startPos;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		rltCode = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		checkIdLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		// A zero count makes an empty array, so checkId decodes to an empty string and the
		// position moves only past the count.
		src = new byte[checkIdLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			checkId = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		parentIdLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		// A negative count read from dst makes this allocation throw NegativeArraySizeException. A
		// count reaching past the end of dst makes the copy loop throw
		// ArrayIndexOutOfBoundsException.
		src = new byte[parentIdLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			parentId = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		titleLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[titleLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			title = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		levelLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		src = new byte[levelLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			level = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + src.length;
		
		src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		scoreLen = Utility.BigEndianByte2Int(src, 4);
		pos = pos + src.length;
		
		// The score text is the last part, so nothing advances the position after it.
		src = new byte[scoreLen];
		for (int i = 0; i < src.length; i++) {
			src[i] = dst[pos + i];
		}
		try {
			score = new String(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
