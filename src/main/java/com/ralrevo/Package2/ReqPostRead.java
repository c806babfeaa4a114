/*
 * Requests a message by id, encoded as a length prefix and the id's UTF-8 bytes. getFieldLength
 * and SerializeData depend on postIdLen, so it must hold the UTF-8 byte count of postId.
 * DeSerializeData sets postIdLen from the prefix it reads and uses that value to size the copy.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqPostRead extends Field {
	public int postIdLen;
	public String postId;// 留言ID

	public ReqPostRead(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Example: postId "12345" with postIdLen 5 gives 9 bytes.
		return 4 + postIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(postIdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = postId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		byte[] dstBuffer = null;
		int i = 0;
		int srcBufferStartPos = startPos;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.postIdLen = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		// Copies exactly postIdLen bytes after the prefix and leaves any later bytes in srcBuffer
		// untouched.
		dstBuffer = new byte[postIdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			postId = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
