/*
 * Carries a node identifier and a picture's raw bytes, each behind a four-byte length prefix, and
 * converts them to and from a byte buffer. The identifier is encoded as UTF-8 text, while the
 * picture bytes are copied unchanged in both directions.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 下载门店图片响应
 */
public class RspShopPic extends Field{

	public int nodeIdLen;
	public String nodeId;
	public int picContentLen;
	public byte[] picContentBuf;
	
	public RspShopPic(short fieldID) {
		super(fieldID);
		
	}

	@Override
	public int getFieldLength() {
		// Two four-byte prefixes plus both payloads: nodeIdLen 3 and picContentLen 1000 give 1011.
		// picContentLen has to equal picContentBuf.length for this size to match what
		// SerializeData writes.
		return 2*4 + nodeIdLen+picContentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int pos = startPos;
		byte[] buf = Utility.BigEndianInt2Byte(nodeIdLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(picContentLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		// The picture array is copied byte for byte with no encoding; a null picContentBuf throws
		// NullPointerException here.
		buf = picContentBuf;
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int pos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		nodeIdLen = Utility.BigEndianByte2Int(buf,4);
		
		checkLength(dst, pos, nodeIdLen);
		buf = new byte[nodeIdLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			nodeId = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		picContentLen = Utility.BigEndianByte2Int(buf,4);
		
		// Rejects a negative or oversized picture length before allocating, so a corrupt prefix
		// cannot request an array larger than the bytes left in dst.
		checkLength(dst, pos, picContentLen);
		buf = new byte[picContentLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		// The field takes the array built in this call, which is separate from dst, so later
		// changes to dst do not affect it.
		picContentBuf = buf;
	}

	private static void checkLength(byte[] src, int pos, int len) {
		if (len < 0 || pos < 0 || len > src.length - pos) {
			throw new IllegalArgumentException("invalid length: " + len);
		}
	}

}
