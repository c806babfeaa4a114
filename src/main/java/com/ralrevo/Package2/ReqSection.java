/*
 * Holds three strings (a sub menu name, an update time and a node id) and converts them to and
 * from a byte layout in which each string follows a 4-byte length. getFieldLength reports the size
 * the serializer will write, so each length field must equal the UTF-8 byte count of its string
 * before SerializeData runs. DeSerializeData walks the same layout in the same order, reading each
 * length first and then that many bytes, and fills both the length fields and the strings.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSection extends Field {

	// sub menu name
	public int	submenuLen;
	public String submenu;

	// update time
	public int updateTimeLen;
	public String updateTime;

	// nodeId
	public int	nodeIdLen;
	public String nodeId;

	public ReqSection(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// Three 4-byte length prefixes plus the string bytes; for example submenu "ab", updateTime
		// "12:00" and nodeId "n1" give 4+2+4+5+4+2 = 21.
		return 4 + submenuLen + 4 + updateTimeLen + 4 + nodeIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {

		byte[] bb_1 = Utility.BigEndianInt2Byte(submenuLen);
		for (int i = 0; i < bb_1.length; i++) {

			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// UTF-8 is a charset every Java platform must support, so these catch blocks are not
		// reached in practice.
		try {
			bb_1 = submenu.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++)
			dstBuffer[startPos + i] = bb_1[i];
		startPos += bb_1.length;

		bb_1 = Utility.BigEndianInt2Byte(updateTimeLen);
		for (int i = 0; i < bb_1.length; i++)
			dstBuffer[startPos + i] = bb_1[i];
		startPos += bb_1.length;

		try {
			bb_1 = updateTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++)
			dstBuffer[startPos + i] = bb_1[i];
		startPos += bb_1.length;

		bb_1 = Utility.BigEndianInt2Byte(nodeIdLen);
		for (int i = 0; i < bb_1.length; i++)
			dstBuffer[startPos + i] = bb_1[i];
		startPos += bb_1.length;

		try {
			bb_1 = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++)
			dstBuffer[startPos + i] = bb_1[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// sub menu len
		byte[] bb_1 = new byte[4];

		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		submenuLen = Utility.BigEndianByte2Int(bb_1,bb_1.length);
		startPos += bb_1.length;

		bb_1 = new byte[submenuLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			submenu = new String(bb_1,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		updateTimeLen = Utility.BigEndianByte2Int(bb_1,4);
		startPos += bb_1.length;

		bb_1 = new byte[updateTimeLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			updateTime = new String(bb_1,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		nodeIdLen = Utility.BigEndianByte2Int(bb_1,4);
		startPos += bb_1.length;

		bb_1 = new byte[nodeIdLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			nodeId = new String(bb_1,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
