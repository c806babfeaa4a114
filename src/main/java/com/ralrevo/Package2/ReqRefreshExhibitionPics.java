/*
 * Asks for exhibition pictures relative to a previously shown node: a length-prefixed UTF-8 node
 * id followed by the int mark. getFieldLength adds two 4-byte ints to nodeIdLen. SerializeData
 * writes the prefix, the id bytes and mark in that order, and DeSerializeData reads them back in
 * the same order.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 试用试销->精彩展示
 * 
 */
public class ReqRefreshExhibitionPics extends Field {
	/**
	 * UTF-8 byte count of nodeId; getFieldLength uses it, so set it before serializing.
	 */
	public int nodeIdLen;
	// 对应上次显示的结点id
	public String nodeId;
	public int mark;// 0:刷新 1：更多

	public ReqRefreshExhibitionPics(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Example: nodeId "n42" gives 4 + 3 + 4 = 11 bytes, with mark at offset 7.
		return 4 + nodeIdLen + 4;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] srcBuffer = null;
		int i = 0;
		int dstBufferStartPos = startPos;

		srcBuffer = Utility.BigEndianInt2Byte(nodeIdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		srcBuffer = Utility.BigEndianInt2Byte(mark);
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
		this.nodeIdLen = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		dstBuffer = new byte[nodeIdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			nodeId = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Skipping past the node id bytes puts the cursor on mark; without this step, mark would
		// be decoded from id bytes.
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.mark = Utility.BigEndianByte2Int(dstBuffer, 4);
	}
}
