/*
 * Requests sale pictures for one sale, relative to a previously shown node. The field holds, in
 * order, a length-prefixed UTF-8 node id, the int mark, and a length-prefixed UTF-8 sales id.
 * getFieldLength adds both string lengths to three 4-byte ints. SerializeData writes the parts in
 * that order at startPos, and DeSerializeData reads them back in the same order, moving a cursor
 * forward after each part.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 商家秀 刷新销售详情 请求图片列表
 * 
 */
public class ReqRefreshSalePics extends Field {
	public int nodeIdLen;
	public String nodeId;// 对应上次显示的结点id
	public int mark;// mark:0:刷新 1：更多
	/**
	 * UTF-8 byte count of salesId; getFieldLength uses both length fields, so both must be set
	 * before serializing.
	 */
	public int salesIdLen;
	public String salesId;

	public ReqRefreshSalePics(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Example: nodeId "n1" and salesId "s9" give 4 + 2 + 4 + 4 + 2 = 16 bytes, with mark at
		// offset 6, salesIdLen at 10 and the sales id bytes at 14.
		return 4 + nodeIdLen + 4 + 4 + salesIdLen;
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
		dstBufferStartPos += i;

		srcBuffer = Utility.BigEndianInt2Byte(salesIdLen);
		for (i = 0; i < srcBuffer.length; i++)
			dstBuffer[dstBufferStartPos + i] = srcBuffer[i];
		dstBufferStartPos += i;

		try {
			srcBuffer = salesId.getBytes("utf-8");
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
		// Each cursor step must match the bytes just read; if one is missed, mark and the sales id
		// are decoded from the wrong offsets.
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.mark = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		dstBuffer = new byte[4];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		this.salesIdLen = Utility.BigEndianByte2Int(dstBuffer, 4);
		srcBufferStartPos += i;

		// Sized from the decoded prefix, so a prefix larger than the bytes left in srcBuffer
		// throws ArrayIndexOutOfBoundsException.
		dstBuffer = new byte[salesIdLen];
		for (i = 0; i < dstBuffer.length; i++)
			dstBuffer[i] = srcBuffer[srcBufferStartPos + i];
		try {
			salesId = new String(dstBuffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
