/*
 * Encodes and decodes a score record: a plain 4-byte int score, then postId and name, each written
 * as a 4-byte big-endian byte count followed by its UTF-8 bytes. SerializeData and DeSerializeData
 * walk these fields in the same fixed order, advancing curPos by each piece's length. The Len
 * fields must match the encoded strings, because getFieldLength sums them to size the field.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqTrainingScore extends Field {

	public ReqTrainingScore(short fieldID) {
		super(fieldID);
	}

	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	public int score;
	public int postIdLen;
	public String postId;
	public int nameLen;
	public String name;

	@Override
	public int getFieldLength() {
		// Twelve covers score and the two length prefixes; a 4-byte postId and a 6-byte name give
		// 22.
		return 12 + postIdLen + nameLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// score
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.score);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// postIdLen
		rlt = Utility.BigEndianInt2Byte(this.postIdLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// postId
		try {
			// postId must be non-null here, and its encoded size must equal postIdLen, or the
			// nameLen prefix shifts away from where a reader looks for it.
			rlt = this.postId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// nameLen
		rlt = Utility.BigEndianInt2Byte(this.nameLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// name
		try {
			rlt = this.name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// score
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.score = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// postIdLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.postIdLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// postId
		checkLength(postIdLen, dst, curPos);
		buf = new byte[postIdLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.postId = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Skipping exactly the postId bytes puts curPos on the nameLen prefix; without it, name's
		// count would be read from the string data.
		curPos += buf.length;
		// nameLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.nameLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// name
		checkLength(nameLen, dst, curPos);
		buf = new byte[nameLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.name = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
