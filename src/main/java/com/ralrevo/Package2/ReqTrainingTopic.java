/*
 * Encodes and decodes one length-prefixed UTF-8 string, postId, as a 4-byte big-endian byte count
 * followed by its bytes. The stored postIdLen drives both getFieldLength and the size of the
 * string copy in DeSerializeData.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqTrainingTopic extends Field {

	public ReqTrainingTopic(short fieldID) {
		super(fieldID);
	}

	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	public int postIdLen;
	public String postId;

	@Override
	public int getFieldLength() {
		// A 6-byte postId gives 10; postIdLen must be the UTF-8 byte count.
		return 4 + postIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// postIdLen
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.postIdLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// postId
		try {
			rlt = this.postId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// postIdLen
		int curPos = startPos;
		byte[] buf = new byte[4];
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
	}

}
