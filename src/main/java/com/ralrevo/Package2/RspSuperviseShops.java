/*
 * Encodes and decodes a reply of one result code followed by three length-prefixed UTF-8 strings,
 * nodeId, parentId and nodeName, each string preceded by its 4-byte byte count. getFieldLength
 * sizes the record from the length fields, SerializeData writes the fields back to back from
 * startPos, and DeSerializeData reads them in the same order. Each length field must equal its
 * string's UTF-8 byte count before serializing, or the size and later offsets disagree with what
 * is written.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSuperviseShops extends Field {
	public int rltCode;// '结果编码',
	public int nodeIdLen;
	public String nodeId;// '节点ID',
	public int parentIdLen;
	public String parentId;// '父节点ID',
	public int nodeNameLen;
	public String nodeName;// '节点名称',

	public RspSuperviseShops(short fieldID) {
		super(fieldID);

	}

	@Override
	public int getFieldLength() {
		// Four 4-byte ints (rltCode and three prefixes) give 16 fixed bytes; nodeId "12", parentId
		// "1" and an empty nodeName give 16 + 2 + 1 + 0 = 19.
		int len = 4 + 4 + nodeIdLen + 4 + parentIdLen + 4 + nodeNameLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// Each block copies its bytes and then adds the count in i to index; dstBuffer needs
		// getFieldLength() bytes from startPos.
		int index = startPos;
		int i = 0;

		byte[] rltCodeByData = Utility.BigEndianInt2Byte(rltCode);
		for (i = 0; i < rltCodeByData.length; i++) {
			dstBuffer[index + i] = rltCodeByData[i];
		}
		index += i;

		byte[] nodeIdLenByData = Utility.BigEndianInt2Byte(nodeIdLen);
		for (i = 0; i < nodeIdLenByData.length; i++) {
			dstBuffer[index + i] = nodeIdLenByData[i];
		}
		index += i;

		// The whole UTF-8 form is copied, not nodeIdLen bytes, so the prefix and the text agree
		// only when nodeIdLen was set from this same byte count.
		byte[] nodeIdByData = null;
		try {
			nodeIdByData = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < nodeIdByData.length; i++) {
			dstBuffer[index + i] = nodeIdByData[i];
		}
		index += i;

		byte[] parentIdLenByData = Utility.BigEndianInt2Byte(parentIdLen);
		for (i = 0; i < parentIdLenByData.length; i++) {
			dstBuffer[index + i] = parentIdLenByData[i];
		}
		index += i;

		byte[] parentIdByData = null;
		try {
			parentIdByData = parentId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < parentIdByData.length; i++) {
			dstBuffer[index + i] = parentIdByData[i];
		}
		index += i;

		byte[] nodeNameLenByData = Utility.BigEndianInt2Byte(nodeNameLen);
		for (i = 0; i < nodeNameLenByData.length; i++) {
			dstBuffer[index + i] = nodeNameLenByData[i];
		}
		index += i;

		byte[] nodeNameByData = null;
		try {
			nodeNameByData = nodeName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (i = 0; i < nodeNameByData.length; i++) {
			dstBuffer[index + i] = nodeNameByData[i];
		}

	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// Reads the fields in write order, moving index past each one; fieldLen is not used.
		int index = startPos;

		int len = 0;

		len = 4;
		byte[] rltCodeByData = new byte[len];
		for (int i = 0; i < rltCodeByData.length; i++) {
			rltCodeByData[i] = dst[index + i];
		}
		this.rltCode = Utility.BigEndianByte2Int(rltCodeByData,
				rltCodeByData.length);
		index += len;

		len = 4;
		byte[] nodeIdLenByData = new byte[len];
		for (int i = 0; i < nodeIdLenByData.length; i++) {
			nodeIdLenByData[i] = dst[index + i];
		}
		this.nodeIdLen = Utility.BigEndianByte2Int(nodeIdLenByData, 4);
		index += len;

		len = nodeIdLen;
		// The decoded length is used as is. A negative value makes new byte[len] throw
		// NegativeArraySizeException, and one longer than the bytes left makes the copy throw
		// ArrayIndexOutOfBoundsException, leaving the fields decoded so far already set.
		byte[] nodeIdByData = new byte[len];
		for (int i = 0; i < nodeIdByData.length; i++) {
			nodeIdByData[i] = dst[index + i];
		}
		try {
			this.nodeId = new String(nodeIdByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;

		len = 4;
		byte[] parentIdLenByData = new byte[len];
		for (int i = 0; i < parentIdLenByData.length; i++) {
			parentIdLenByData[i] = dst[index + i];
		}
		this.parentIdLen = Utility.BigEndianByte2Int(parentIdLenByData, 4);
		index += len;

		len = parentIdLen;
		byte[] parentIdByData = new byte[len];
		for (int i = 0; i < parentIdByData.length; i++) {
			parentIdByData[i] = dst[index + i];
		}
		try {
			this.parentId = new String(parentIdByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;

		len = 4;
		byte[] nodeNameLenByData = new byte[len];
		for (int i = 0; i < nodeNameLenByData.length; i++) {
			nodeNameLenByData[i] = dst[index + i];
		}
		this.nodeNameLen = Utility.BigEndianByte2Int(nodeNameLenByData, 4);
		index += len;

		len = nodeNameLen;
		byte[] nodeNameByData = new byte[len];
		for (int i = 0; i < nodeNameByData.length; i++) {
			nodeNameByData[i] = dst[index + i];
		}
		try {
			this.nodeName = new String(nodeNameByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
