/*
 * Converts one notice list entry to and from bytes: three UTF-8 strings (id, name, time) followed
 * by raw picture bytes, each preceded by a big-endian length. There is no result code, so the
 * record begins directly with idLen. getFieldLength uses the stored lengths, which must match the
 * byte counts SerializeData actually writes.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspNoticeReadList extends Field {
	
	public RspNoticeReadList(short fieldID) {
		super(fieldID);
	}

	public int	 	idLen;
	public String 	id;
	public int 		nameLen;
	public String 	name;
	public int 		timeLen;
	public String 	time;
	public int		picContentLen;
	/**
	 * Raw bytes, copied as they are with no text encoding; picContentLen must equal its length.
	 */
	public byte[]	picContentBuf;
	
	@Override
	public int getFieldLength() {
		// 16 is the four length prefixes at four bytes each; an id of 4 bytes, a name of 6, a time
		// of 19 and a 1000-byte picture give 16 + 1029 = 1045.
		return 16 + idLen + nameLen + timeLen + picContentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int index = startPos;
		byte[] bytes;
		
		bytes = Utility.BigEndianInt2Byte(idLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		// id, name and time must not be null, or getBytes throws NullPointerException.
		try {
			bytes = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		
		bytes = Utility.BigEndianInt2Byte(nameLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;


		bytes = Utility.BigEndianInt2Byte(timeLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		
		bytes = Utility.BigEndianInt2Byte(picContentLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		// The whole picContentBuf array is written, so it must be non-null and exactly
		// picContentLen bytes long for the record to match getFieldLength.
		bytes = picContentBuf;
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		int index = startPos;
		byte[] bytes;
				
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		idLen = Utility.BigEndianByte2Int(bytes,4);

		
		// A zero length gives an empty string; a negative one throws NegativeArraySizeException.
		bytes = new byte[idLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			id = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		nameLen = Utility.BigEndianByte2Int(bytes,4);

		
		bytes = new byte[nameLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			name = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		timeLen = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[timeLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			time = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		picContentLen = Utility.BigEndianByte2Int(bytes,4);

		
		// The picture bytes go into a fresh array that becomes picContentBuf, so later writes to
		// srcBuffer do not reach it.
		bytes = new byte[picContentLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		
		picContentBuf = bytes;

	}

}
